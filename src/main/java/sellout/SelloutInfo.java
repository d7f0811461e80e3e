/*
 * Mutable holder of device, network, SIM, version and accessory values that SelloutJsonObject
 * reads to build its payload. Every String field starts as "" and deviceHeartBeat starts as null,
 * so getters return empty text until something is set. Some setters turn null or empty input into
 * "", customerCode ignores such input, and the rest store whatever they get, including null.
 * status starts at 0 and only markReady changes it.
 */
package sellout;

import android.text.TextUtils;

import com.samsung.android.hostmanager.dirRequest.DeviceHeartBeatInfo;

public class SelloutInfo {
    private int status = 0;
    private String pendingText = "";
    private String deviceModelName = "";
    private String serialNumber = "";
    private String hostDeviceMccByNetwork = "";
    private String hostDeviceMncByNetwork = "";
    private String deviceHostModelNumber = "";
    /**
     * Stays null until setDeviceHeartBeat is called, and that setter accepts null, so readers of
     * getDeviceHeartBeat must handle null.
     */
    private DeviceHeartBeatInfo deviceHeartBeat = null;
    private String customerCode = "";
    private String uniqueNumber = "";
    private String deviceId = "";
    private String mccByNetwork = "";
    private String mncByNetwork = "";
    private String mccBySim = "";
    private String mncBySim = "";
    private String fingerPrint = "";
    private String firmwareVersion = "";
    private String clientVersion = "";
    private String eulaVersion = "";
    private String countryIso = "";
    private String deviceHostModelId = "";
    private String deviceHostModelOs = "";
    private String accessoryBdAddress = "";
    private String accessoryTimeStamp = "";

    /**
     * Stores its input unchanged, null included, so after a null argument getClientVersion returns
     * null; the other setters without an isEmpty check behave the same way.
     */
    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setCountryIso(String countryIso) {
        this.countryIso = countryIso;
    }

    /**
     * Null or empty input is ignored, so an earlier code survives: setting "ABC" and then ""
     * leaves "ABC". This is unlike setDeviceId, which overwrites with "".
     */
    public void setCustomerCode(String customerCode) {
        if (!TextUtils.isEmpty(customerCode)) {
            this.customerCode = customerCode;
        }
    }

    public void setDeviceHeartBeat(DeviceHeartBeatInfo deviceHeartBeatInfo) {
        this.deviceHeartBeat = deviceHeartBeatInfo;
    }

    public void setDeviceHostModelId(String deviceHostModelId) {
        this.deviceHostModelId = deviceHostModelId;
    }

    public void setDeviceHostModelOs(String deviceHostModelOs) {
        this.deviceHostModelOs = deviceHostModelOs;
    }

    public void setDeviceId(String deviceId) {
        // TextUtils.isEmpty is true for both null and "", so either input is stored as "" and
        // getDeviceId never returns null.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        this.deviceId = deviceId;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.deviceModelName = deviceModelName;
    }

    public void setEulaVersion(String eulaVersion) {
        this.eulaVersion = eulaVersion;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setMccByNetwork(String mccByNetwork) {
        this.mccByNetwork = mccByNetwork;
    }

    public void setMccBySim(String mccBySim) {
        this.mccBySim = mccBySim;
    }

    public void setMncByNetwork(String mncByNetwork) {
        this.mncByNetwork = mncByNetwork;
    }

    public void setMncBySim(String mncBySim) {
        this.mncBySim = mncBySim;
    }

    public void setSerialNumber(String serialNumber) {
        // Null becomes "", which SelloutJsonObject relies on when it calls trim() on the serial
        // number.
        if (TextUtils.isEmpty(serialNumber)) {
            serialNumber = "";
        }
        this.serialNumber = serialNumber;
    }

    public void setDeviceHostModelNumber(String deviceHostModelNumber) {
        // Same normalization as setSerialNumber: null or "" becomes "", so the getter never
        // returns null.
        if (TextUtils.isEmpty(deviceHostModelNumber)) {
            deviceHostModelNumber = "";
        }
        this.deviceHostModelNumber = deviceHostModelNumber;
    }

    public void setUniqueNumber(String uniqueNumber) {
        // Same normalization: null or "" is stored as "", so getUniqueNumber always returns a
        // non-null String.
        if (TextUtils.isEmpty(uniqueNumber)) {
            uniqueNumber = "";
        }
        this.uniqueNumber = uniqueNumber;
    }

    public String getAccessoryBdAddress() {
        return this.accessoryBdAddress;
    }

    public String getAccessoryTimeStamp() {
        return this.accessoryTimeStamp;
    }

    public String getClientVersion() {
        return this.clientVersion;
    }

    public String getCountryIso() {
        return this.countryIso;
    }

    public String getCustomerCode() {
        return this.customerCode;
    }

    public DeviceHeartBeatInfo getDeviceHeartBeat() {
        return this.deviceHeartBeat;
    }

    public String getDeviceHostModelId() {
        return this.deviceHostModelId;
    }

    public String getDeviceHostModelOs() {
        return this.deviceHostModelOs;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceModelName() {
        return this.deviceModelName;
    }

    public String getEulaVersion() {
        return this.eulaVersion;
    }

    public String getFingerPrint() {
        return this.fingerPrint;
    }

    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public String getHostDeviceMccByNetwork() {
        return this.hostDeviceMccByNetwork;
    }

    public String getHostDeviceMncByNetwork() {
        return this.hostDeviceMncByNetwork;
    }

    public String getMccByNetwork() {
        return this.mccByNetwork;
    }

    public String getMccBySim() {
        return this.mccBySim;
    }

    public String getMncByNetwork() {
        return this.mncByNetwork;
    }

    public String getMncBySim() {
        return this.mncBySim;
    }

    public int getStatus() {
        return this.status;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getDeviceHostModelNumber() {
        return this.deviceHostModelNumber;
    }

    public String getUniqueNumber() {
        return this.uniqueNumber;
    }

    public void markReady() {
        // Moves status from the initial 0 to 1; a repeated call leaves it at 1.
        this.status = 1;
    }

    public void setAccessoryBdAddress(String accessoryBdAddress) {
        // Stored exactly as given; the address is not reformatted, and null is not replaced here.
        this.accessoryBdAddress = accessoryBdAddress;
    }

    public void setAccessoryTimeStamp(String accessoryTimeStamp) {
        this.accessoryTimeStamp = accessoryTimeStamp;
    }
}
