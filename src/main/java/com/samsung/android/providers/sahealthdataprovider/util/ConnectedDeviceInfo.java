/*
 * Mutable holder for one device's connection flag, model number and name, Bluetooth address and
 * name, and a numeric device type, with getters, setters and a one-line text dump.
 * SharedPreferencesHelper turns it into JSON with Gson and reads it back, so the field names
 * become the stored JSON keys, and renaming a field stops older stored records from filling it.
 */
package com.samsung.android.providers.sahealthdataprovider.util;

public class ConnectedDeviceInfo {

    /**
     * A Gson-built instance keeps these initial values for any key missing from the stored JSON.
     */
    private boolean isConnected = false;

    private String modelNumber = null;

    private String modelName = null;

    private String btaddress = null;

    private String btname = null;

    private int device_type = 0;

    public ConnectedDeviceInfo() {
    }

    public String getBtAddress() {
        return btaddress;
    }

    public String getBtName() {
        return btname;
    }

    public int getDeviceType() {
        return device_type;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setBtAddress(String btaddress) {
        this.btaddress = btaddress;
    }

    public void setBtName(String btName) {
        this.btname = btName;
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public void setDeviceType(int device_type) {
        this.device_type = device_type;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    @Override
    public String toString() {
        // Null strings print as the word null, so a fresh holder shows connection false and
        // deviceType 0.
        return "connection : " + isConnected + ", modelNumber : " + modelNumber + ", modelName : "
                + modelName + ", btaddress : " + btaddress + ",  btname : " + btname +
                ", deviceType : " + device_type;
    }
}
