package sellout;

import android.text.TextUtils;

import com.samsung.android.hostmanager.dirRequest.DeviceHeartBeatInfo;

/**
 * Mutable holder for the sell-out report fields. Every String starts as empty, and status starts
 * at 0; only markReady changes it, to 1.
 */
public class SelloutInfo {
    private int status = 0;
    private String pendingText = "";
    private String deviceModelName = "";
    private String serialNumber = "";
    private String hostDeviceMccByNetwork = "";
    private String hostDeviceMncByNetwork = "";
    private String deviceHostModelNumber = "";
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
     * Plain setters like this store null as given, so the matching getter can return null, and
     * SelloutJsonObject then leaves that key out.
     */
    public void setClientVersion(String str) {
        this.clientVersion = str;
    }

    public void setCountryIso(String str) {
        this.countryIso = str;
    }

    /**
     * Null or empty input is ignored and the previous code is kept, so the value can be replaced
     * but never cleared.
     */
    public void setCustomerCode(String str) {
        if (!TextUtils.isEmpty(str)) {
            this.customerCode = str;
        }
    }

    /**
     * Stored by reference. It is not part of the JSON that SelloutJsonObject builds.
     */
    public void setDeviceHeartBeat(DeviceHeartBeatInfo deviceHeartBeatInfo) {
        this.deviceHeartBeat = deviceHeartBeatInfo;
    }

    public void setDeviceHostModelId(String str) {
        this.deviceHostModelId = str;
    }

    public void setDeviceHostModelOs(String str) {
        this.deviceHostModelOs = str;
    }

    /**
     * Null maps to empty, so getDeviceId never returns null.
     */
    public void setDeviceId(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        this.deviceId = str;
    }

    public void setDeviceModelName(String str) {
        this.deviceModelName = str;
    }

    public void setEulaVersion(String str) {
        this.eulaVersion = str;
    }

    public void setFingerPrint(String str) {
        this.fingerPrint = str;
    }

    public void setFirmwareVersion(String str) {
        this.firmwareVersion = str;
    }

    public void setMccByNetwork(String str) {
        this.mccByNetwork = str;
    }

    public void setMccBySim(String str) {
        this.mccBySim = str;
    }

    public void setMncByNetwork(String str) {
        this.mncByNetwork = str;
    }

    public void setMncBySim(String str) {
        this.mncBySim = str;
    }

    /**
     * Null maps to empty, which lets SelloutJsonObject call trim() on the result without a null
     * check.
     */
    public void setSerialNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        this.serialNumber = str;
    }

    public void setDeviceHostModelNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        this.deviceHostModelNumber = str;
    }

    public void setUniqueNumber(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        this.uniqueNumber = str;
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

    /**
     * Status only moves one way: nothing in this class sets it back to 0.
     */
    public void markReady() {
        this.status = 1;
    }

    public void setAccessoryBdAddress(String str) {
        this.accessoryBdAddress = str;
    }

    public void setAccessoryTimeStamp(String str) {
        this.accessoryTimeStamp = str;
    }
}
