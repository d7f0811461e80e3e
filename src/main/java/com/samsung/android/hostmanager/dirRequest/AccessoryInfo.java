/*
 * Holds one accessory's type, model id, serial number, host device MCC and MNC, token and
 * registration state. Every string field starts as "". The serial, MCC, MNC and token setters turn
 * null or empty input into "", so those getters never return null. setModelId stores its argument
 * unchanged, and setType ignores empty input. Registration state is a plain int meant to hold one
 * of the three REG_STATE constants, and it starts at registering.
 */
package com.samsung.android.hostmanager.dirRequest;

import android.text.TextUtils;

public class AccessoryInfo {
    private static final String TAG = "AccessoryInfo";
    public static final int REG_STATE_CANCELED = 2;
    public static final int REG_STATE_REGISTERED = 1;
    public static final int REG_STATE_REGISTERING = 0;
    public static final String TYPE_GEAR_FIT = "GALAXY FIT";
    public static final String TYPE_GEAR_FIT_E = "GALAXY FIT E";
    private String mType;
    private String mModelId;
    private String mSerialNumber;
    private String mHostDeviceMCC;
    private String mHostDeviceMNC;
    private String mToken;
    private int mRegistration;

    public AccessoryInfo() {
        this.mRegistration = REG_STATE_REGISTERING;
        this.mType = "";
        this.mModelId = "";
        this.mSerialNumber = "";
        this.mHostDeviceMCC = "";
        this.mHostDeviceMNC = "";
        this.mToken = "";
    }

    public String getModelId() {
        return this.mModelId;
    }

    public void setModelId(String modelId) {
        this.mModelId = modelId;
    }

    public String getType() {
        return this.mType;
    }

    public void setType(String type) {
        // Null or empty input leaves the previous type in place, so once a type is set this method
        // cannot clear it.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        this.mType = type;
    }

    public String getSerialNumber() {
        return this.mSerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        if (TextUtils.isEmpty(serialNumber)) {
            this.mSerialNumber = "";
        } else {
            this.mSerialNumber = serialNumber;
        }
    }

    public String getHDMCC() {
        return this.mHostDeviceMCC;
    }

    public void setHDMCC(String mcc) {
        if (TextUtils.isEmpty(mcc)) {
            this.mHostDeviceMCC = "";
        } else {
            this.mHostDeviceMCC = mcc;
        }
    }

    public String getHDMNC() {
        return this.mHostDeviceMNC;
    }

    public void setHDMNC(String mnc) {
        if (TextUtils.isEmpty(mnc)) {
            this.mHostDeviceMNC = "";
        } else {
            this.mHostDeviceMNC = mnc;
        }
    }

    public String getToken() {
        return this.mToken;
    }

    public void setToken(String mToken) {
        if (TextUtils.isEmpty(mToken)) {
            this.mToken = "";
        } else {
            this.mToken = mToken;
        }
    }

    public int getRegistrationStatus() {
        return this.mRegistration;
    }

    /**
     * Stores any int without checking it against the REG_STATE constants.
     */
    public void setRegistrationStatus(int mRegistration) {
        this.mRegistration = mRegistration;
    }

    public boolean isAccRegistering() {
        // The literal 0 equals REG_STATE_REGISTERING.
        return this.mRegistration == 0;
    }

    public void setAccRegistering() {
        this.mRegistration = 0;
    }

    public void setAccRegistered() {
        this.mRegistration = REG_STATE_REGISTERED;
    }

    public void setAccCanceled() {
        this.mRegistration = REG_STATE_CANCELED;
    }

    /**
     * True only when both type and serial number are non-empty, and the other fields are ignored.
     * For example, calling only setType(TYPE_GEAR_FIT) still gives false because the serial stays
     * "".
     */
    public boolean isVaild() {
        if (TextUtils.isEmpty(mType)) {
            return false;
        }
        if (TextUtils.isEmpty(mSerialNumber)) {
            return false;
        }
        return true;
    }

}
