/*
 * Describes one device by model, versions, identifiers and region/carrier codes, and can serialize
 * itself to JSON with Gson. Setters return this so calls can be chained. isKoreaGear() is the only
 * derived check, and it reads the country code alone.
 */
package com.samsung.android.modenplugin.service.Util;

import android.text.TextUtils;

import com.google.gson.GsonBuilder;

public class GearInfo {
    String mCountryCode;
    String mCsc;
    String mDeviceId;
    String mMcc;
    String mMnc;
    String mModel;
    String mModelName;
    String mOsVersion;
    String mSaleCode;
    String mSerialNumber;
    String mSoftwareVersion;

    /**
     * Device id, sale code, country code, CSC, MCC and MNC start as empty strings; the other
     * fields stay null until set.
     */
    public GearInfo() {
        this.mDeviceId = "";
        this.mSaleCode = "";
        this.mCountryCode = "";
        this.mCsc = "";
        this.mMcc = "";
        this.mMnc = "";
    }

    public String getDeviceId() {
        return this.mDeviceId;
    }

    /**
     * Setters assign without validation and return this for chaining, e.g. new
     * GearInfo().setModel(a).setMcc(b).
     */
    public GearInfo setDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
        return this;
    }

    public String getSoftwareVersion() {
        return this.mSoftwareVersion;
    }

    public GearInfo setSoftwareVersion(String mSoftwareVersion) {
        this.mSoftwareVersion = mSoftwareVersion;
        return this;
    }

    public String getModel() {
        return this.mModel;
    }

    public GearInfo setModel(String mModel) {
        this.mModel = mModel;
        return this;
    }

    public String getModelName() {
        return this.mModelName;
    }

    public GearInfo setModelName(String mModelName) {
        this.mModelName = mModelName;
        return this;
    }

    public String getSaleCode() {
        return this.mSaleCode;
    }

    public GearInfo setSaleCode(String mSaleCode) {
        this.mSaleCode = mSaleCode;
        return this;
    }

    public String getSerialNumber() {
        return this.mSerialNumber;
    }

    public GearInfo setSerialNumber(String mSerialNumber) {
        this.mSerialNumber = mSerialNumber;
        return this;
    }

    public String getOsVersion() {
        return this.mOsVersion;
    }

    public GearInfo setOsVersion(String mOsVersion) {
        this.mOsVersion = mOsVersion;
        return this;
    }

    public String getCountryCode() {
        return this.mCountryCode;
    }

    public GearInfo setCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
        return this;
    }

    public String getCsc() {
        return this.mCsc;
    }

    public GearInfo setCsc(String mCsc) {
        this.mCsc = mCsc;
        return this;
    }

    public String getMcc() {
        return this.mMcc;
    }

    public GearInfo setMcc(String mMcc) {
        this.mMcc = mMcc;
        return this;
    }

    public String getMnc() {
        return this.mMnc;
    }

    public GearInfo setMnc(String mMnc) {
        this.mMnc = mMnc;
        return this;
    }

    public String toJsonString() {
        // Gson emits the field names as declared (mModel, mCsc, ...) and by default omits fields
        // that are still null.
        return new GsonBuilder().create().toJson(this, GearInfo.class);
    }

    public boolean isKoreaGear() {
        // Null or empty codes give false; the comparison upper-cases first, so "kr" becomes "KR"
        // and gives true, while "KOR" gives false.
        return TextUtils.isEmpty(this.mCountryCode)?false:TextUtils.equals(this.mCountryCode.toUpperCase(), "KR");
    }
}
