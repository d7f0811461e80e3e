package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * Sport status sync capability: protocol version, status sync policy and whether tracker sync
 * is supported.
 */
public class SportStatusSync {
    @SerializedName("protocol_version")
    private Integer protocol_version;
    @SerializedName("status_sync_policy")
    private String status_sync_policy;
    @SerializedName("support_tracker_sync")
    private Boolean support_tracker_sync;

    public void setProtocol_version(Integer protocol_version) {
        this.protocol_version = protocol_version;
    }

    public void setStatus_sync_policy(String status_sync_policy) {
        this.status_sync_policy = status_sync_policy;
    }

    public void setSupport_tracker_sync(Boolean support_tracker_sync) {
        this.support_tracker_sync = support_tracker_sync;
    }
}
