package com.samsung.android.providers.sahealthdataprovider.wearablemessage;

import com.google.gson.annotations.SerializedName;

/**
 * Header of a wearable message forwarded between the watch and the health app, with the body as
 * JSON text. The keys are those of the health app's message JSON.
 */
public class WearableMessageHeader {
    @SerializedName("message")
    private String message;
    @SerializedName("sequence_num")
    private int sequence_num;
    @SerializedName("sender")
    private String sender;
    @SerializedName("receiver")
    private String receiver;
    @SerializedName("source_node")
    private String source_node;
    @SerializedName("destination_node")
    private String destination_node;
    @SerializedName("device")
    private String device;
    @SerializedName("version")
    private double version;
    @SerializedName("type")
    private String type;
    @SerializedName("body")
    private String body;

    @Override
    public String toString() {
        return "WearableMessageHeader{message=" + message + ", sequence_num=" + sequence_num + ", sender=" + sender
                + ", receiver=" + receiver + ", source_node=" + source_node + ", destination_node=" + destination_node
                + ", device=" + device + ", version=" + version + ", type=" + type + "}";
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getSequence_num() {
        return sequence_num;
    }

    public void setSequence_num(int sequence_num) {
        this.sequence_num = sequence_num;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getSource_node() {
        return source_node;
    }

    public void setSource_node(String source_node) {
        this.source_node = source_node;
    }

    public String getDestination_node() {
        return destination_node;
    }

    public void setDestination_node(String destination_node) {
        this.destination_node = destination_node;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public double getVersion() {
        return version;
    }

    public void setVersion(double version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
