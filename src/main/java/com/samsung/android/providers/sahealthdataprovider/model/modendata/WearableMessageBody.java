package com.samsung.android.providers.sahealthdataprovider.model.modendata;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a wearable message between the watch and the health app.
 */
public class WearableMessageBody {
    @SerializedName("message")
    private String message;
    @SerializedName("action")
    private String action;
    @SerializedName("status")
    private String status;
    @SerializedName("result")
    private String result;
    @SerializedName("deviceID")
    private String deviceID;
    @SerializedName("serviceID")
    private String serviceID;
    @SerializedName("targetID")
    private String targetID;
    @SerializedName("version")
    private Integer version;
    @SerializedName("hasSleep")
    private Integer hasSleep;
    @SerializedName("wasSleeping")
    private Integer wasSleeping;
    @SerializedName("params")
    private WearableMessageBodyParams params;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setHasSleep(Integer hasSleep) {
        this.hasSleep = hasSleep;
    }

    public void setWasSleeping(Integer wasSleeping) {
        this.wasSleeping = wasSleeping;
    }

    public WearableMessageBodyParams getParams() {
        return params;
    }

    public void setParams(WearableMessageBodyParams params) {
        this.params = params;
    }
}
