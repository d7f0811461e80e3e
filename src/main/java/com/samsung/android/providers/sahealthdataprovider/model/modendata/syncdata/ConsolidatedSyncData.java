/*
 * Models a sync message envelope: header strings for message, sender, receiver, device and type,
 * plus a sequence number, a version and a body list. The body accepts any objects, and Gson writes
 * each element by its runtime type, so wrapper objects become separate entries in the body JSON
 * array.
 */
package com.samsung.android.providers.sahealthdataprovider.model.modendata.syncdata;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class ConsolidatedSyncData {

    @SerializedName("body")
    private List<Object> mBody = new ArrayList<>();

    @SerializedName("device")
    private String mDevice;

    @SerializedName("message")
    private String mMessage;

    @SerializedName("receiver")
    private String mReceiver;

    @SerializedName("sender")
    private String mSender;

    @SerializedName("sequence_num")
    private int mSequenceNumber;

    @SerializedName("type")
    private String mType;

    @SerializedName("version")
    private double mVersion;

    /**
     * The five String arguments are positional, so the order message, sender, receiver, device,
     * type must be matched exactly, since swapping two still compiles. sequence_num and version
     * are not set here and stay 0 and 0.0 until their setters run.
     */
    public ConsolidatedSyncData(String message, String sender, String receiver, String device, String type) {
        this.mMessage = message;
        this.mSender = sender;
        this.mReceiver = receiver;
        this.mDevice = device;
        this.mType = type;
    }

    /**
     * Appends to the current body list in call order, which the JSON array keeps. After setBody
     * with an immutable list this throws UnsupportedOperationException, and after setBody(null) it
     * throws NullPointerException.
     */
    public void addFields(Object field) {
        this.mBody.add(field);
    }

    /**
     * Hands out the live list rather than a copy, so edits made through it change the serialized
     * body.
     */
    public List<Object> getBody() {
        return this.mBody;
    }

    public String getDevice() {
        return this.mDevice;
    }

    public String getMessage() {
        return this.mMessage;
    }

    public String getReceiver() {
        return this.mReceiver;
    }

    public String getSender() {
        return this.mSender;
    }

    public int getSequenceNumber() {
        return this.mSequenceNumber;
    }

    public String getType() {
        return this.mType;
    }

    public double getVersion() {
        return this.mVersion;
    }

    public void setBody(List<Object> body) {
        this.mBody = body;
    }

    public void setDevice(String device) {
        this.mDevice = device;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public void setReceiver(String receiver) {
        this.mReceiver = receiver;
    }

    public void setSender(String sender) {
        this.mSender = sender;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.mSequenceNumber = sequenceNumber;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setVersion(double version) {
        this.mVersion = version;
    }
}
