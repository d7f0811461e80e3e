/*
 * Runs a low-power BLE scan that reports only registered AutoSwitch devices other than the last
 * used one. Every startLEScan rebuilds the filters from the device registry, with two filters for
 * each eligible device, one by address and one by name, and each also requires the manufacturer
 * data below. setScanSettings must have run before startLEScan, or the scan is skipped. mIsRunning
 * records whether startScan or stopScan was called last, so the owner can stop a scan before
 * starting a new one.
 */
package com.samsung.android.hostmanager.connectionmanager.autoswitch;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;

import com.samsung.android.hostmanager.connectionmanager.data.DeviceData;
import connection.ConnectionLog;
import app.registry.RegistryDbManagerWithProvider;
import com.samsung.android.uhm.framework.appregistry.data.DeviceRegistryData;

import java.util.ArrayList;
import java.util.List;

public class BLEAutoSwitchManager {
    private static final String TAG = "BLEAutoSwitchManager";
    private ScanCallback mScanCallback = null;
    private List<ScanFilter> mScanFilters = null;
    private ScanSettings mScanSettings = null;
    private BluetoothLeScanner mLeScanner = null;

    private Context mContext = null;
    /**
     * Changes only right before this class calls startScan or stopScan, never from scanner
     * results.
     */
    private boolean mIsRunning = false;

    // deviceFeatureAutoSwitch value of devices that support AutoSwitch
    private static final int SUPPORT_AUTO_SWITCH = 1;

    // Manufacturer data expected in the advertisement of an AutoSwitch device
    private static final byte[] MANUFACTURE_DATA = {0x01, 0x00, 0x02, 0x00, 0x01, 0x04, 0x00};
    /**
     * Each byte is -1, that is 0xFF, so every byte of the advertised manufacturer data must equal
     * MANUFACTURE_DATA exactly.
     */
    private static final byte[] MANUFACTURE_MASK = {-1, -1, -1, -1, -1, -1, -1};

    /**
     * The manufacturer id that each filter pairs with the data and mask.
     */
    private final int COMPANY_ID = 0x0075;

    public BLEAutoSwitchManager(Context context, ScanCallback callback) {
        mScanCallback = callback;
        mScanFilters = new ArrayList<ScanFilter>();
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void clearFilter() {
        ConnectionLog.logInfo(TAG, "clearFilter");
        if (null == mScanFilters) {
            ConnectionLog.logCaught(TAG, "clearFilter : mScanFilters is NULL");
            return;
        }
        mScanFilters.clear();
    }

    /**
     * For example, a registry with device A (autoSwitch 1, reservedA "BLE") and device B that is
     * the last used one yields two filters for A and none for B.
     */
    private void checkAndAddFilters() {
        //get all of the device from registry db
        List<DeviceRegistryData> registeredDeviceList =
                new RegistryDbManagerWithProvider().queryAllDeviceRegistryData2(mContext);

        // Clearing first drops devices that left the registry or have since become the last used
        // one.
        clearFilter();

        BluetoothDevice lastUsedDevice = DeviceData.getInstance().getLastUsedDevice();
        String lastUsedDeviceAddress = (lastUsedDevice != null) ? lastUsedDevice.getAddress() : "";

        if (registeredDeviceList != null && !registeredDeviceList.isEmpty()) {
            for (DeviceRegistryData deviceRegistryData : registeredDeviceList) {
                ConnectionLog.logVerbose(TAG, "checkAndAddFilters : " + deviceRegistryData.deviceFixedName);
                String deviceBtAddress = deviceRegistryData.deviceId;

                //addFilter here
                //1) it shouldn't be null
                //2) it shouldn't be the last used device
                //3) it should support autoswitch over BLE
                if (deviceBtAddress != null && deviceRegistryData.reservedA != null
                        && !deviceBtAddress.equals(lastUsedDeviceAddress)
                        && deviceRegistryData.autoSwitch == SUPPORT_AUTO_SWITCH
                        && deviceRegistryData.reservedA.equals("BLE")) {
                    addFilters(deviceRegistryData.deviceId, deviceRegistryData.deviceFixedName);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void addFilters(String address, String name) {
        ConnectionLog.logInfo(TAG, "addFilters : " + name);
        if (null == mScanFilters) {
            ConnectionLog.logCaught(TAG, "addFilters : mScanFilters is NULL");
            return;
        }

        ScanFilter.Builder builder = new ScanFilter.Builder();
        builder.setDeviceAddress(address);
        builder.setManufacturerData(COMPANY_ID, MANUFACTURE_DATA, MANUFACTURE_MASK);
        mScanFilters.add(builder.build());

        builder = new ScanFilter.Builder();
        builder.setDeviceName(name);
        builder.setManufacturerData(COMPANY_ID, MANUFACTURE_DATA, MANUFACTURE_MASK);
        mScanFilters.add(builder.build());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setScanSettings() {
        ConnectionLog.logInfo(TAG, "setScanSettings");
        ScanSettings.Builder builder = new ScanSettings.Builder();
        // Low-power mode trades detection latency for battery, since this scan runs in the
        // background.
        builder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);

        mScanSettings = builder.build();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public synchronized void startLEScan() {
        ConnectionLog.logInfo(TAG, "startLEScan was called");
        BluetoothAdapter curAdapter = BluetoothAdapter.getDefaultAdapter();
        if (true != curAdapter.isEnabled()) {
            return;
        }

        if (true != curAdapter.isOffloadedFilteringSupported()) {
            ConnectionLog.logCaught(TAG, "startLEScan : This device does not support offloading"
                    + "filtering.");
            return;
        }

        mLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();

        if (null == mScanFilters) {
            ConnectionLog.logCaught(TAG, "startLEScan : mScanFilters is NULL");
            return;
        }

        checkAndAddFilters();

        // An empty list means no registered device qualifies, so no scan is started.
        if (mScanFilters.isEmpty()) {
            ConnectionLog.logCaught(TAG, "startLEScan : mScanFilters.isEmpty()");
            return;
        }

        if (null == mScanSettings) {
            ConnectionLog.logCaught(TAG, "startLEScan : mScanSettings is NULL");
            return;
        }

        if (null == mScanCallback) {
            ConnectionLog.logCaught(TAG, "startLEScan : mScanCallback is NULL");
            return;
        }

        if (null != mLeScanner) {
            // The flag is set before the scan starts, so isLEScanRunning reports true even if
            // startScan then fails asynchronously.
            setLEScanRunning(true);
            mLeScanner.startScan(mScanFilters, mScanSettings, mScanCallback);
            ConnectionLog.logInfo(TAG, "Run startLEScan");
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public synchronized void stopLEScan() {
        ConnectionLog.logInfo(TAG, "stopLEScan was called");
        if (null != mLeScanner) {
            setLEScanRunning(false);
            mLeScanner.stopScan(mScanCallback);
            ConnectionLog.logInfo(TAG, "Run stopLEScan");
        }
    }

    public boolean isLEScanRunning() {
        return mIsRunning;
    }

    private void setLEScanRunning(boolean value) {
        mIsRunning = value;
    }
}
