/*
 * Runs a low-power BLE scan whose filters are rebuilt from stored device data each time it starts,
 * and hands matches to the ScanCallback its owner supplied. startLEScan clears the list and adds
 * filters for registered BLE devices with status 1. On builds isGatewaySupported accepts, it also
 * adds filters for entries in the auto-switch table, then scans only if at least one filter
 * exists. buildScanSettings must be called first, or startLEScan returns without scanning. Callers
 * read the scanning flag to decide whether stopLEScan is needed.
 */
package autoswitch;

import static android.os.Build.VERSION_CODES.LOLLIPOP;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;

import app.registry.RegistryDbManagerWithProvider;
import connection.ConnectionLog;
import hostmanager.AutoSwitchInfo;
import registry.DeviceRegistryData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BleScanManager {

    /**
     * Manufacturer data required when an entry supplies none of its own.
     */
    private static final byte[] DEFAULT_FILTER_DATA = {1, 0, 2, 0, 1, 4, 0};
    private final int manufacturerId = 0x0075;
    private List<ScanFilter> scanFilters = null;
    private ScanSettings scanSettings = null;
    private BluetoothLeScanner scanner = null;
    private ScanCallback scanCallback = null;
    private Context context = null;
    /**
     * Set true just before startScan and false in stopLEScan; an early return from startLEScan
     * leaves it unchanged.
     */
    private boolean scanning = false;
    public BleScanManager(Context context, ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
        this.scanFilters = new ArrayList<>();
        this.context = context;
    }

    @TargetApi(LOLLIPOP)
    private void addFilters(String deviceId, String deviceName, byte[] deviceFilterData) {
        ConnectionLog.logInfo("BLEAutoSwitchManager", "addFilters : " + deviceName);
        if(this.scanFilters == null) {
            ConnectionLog.logCaught("BLEAutoSwitchManager", "addFilters : mScanFilters is NULL");
            return;
        }
        byte[] filterData = DEFAULT_FILTER_DATA;

        if (deviceFilterData != null) {
            filterData = deviceFilterData;
        }
        // The mask is as long as the data and all 0xFF, so every byte must match exactly; the
        // seven default bytes get a seven-byte mask.
        byte[] filterDataMask = new byte[filterData.length];
        Arrays.fill(filterDataMask, (byte) 0xFF);

        ScanFilter.Builder builder = new ScanFilter.Builder();
        builder.setDeviceAddress(deviceId);
        builder.setManufacturerData(this.manufacturerId, filterData, filterDataMask);
        this.scanFilters.add(builder.build());

        // Up to TIRAMISU a second filter matches the device by name.
        if (Build.VERSION_CODES.TIRAMISU >= Build.VERSION.SDK_INT) {
            builder = new ScanFilter.Builder();
            builder.setDeviceName(deviceName);
            builder.setManufacturerData(this.manufacturerId, filterData, filterDataMask);
            this.scanFilters.add(builder.build());
        }
    }

    private void addGatewayDatabaseFilters() {
        if (isGatewaySupported()) {
            String deviceId = "";
            String deviceName = "";
            byte[] deviceFilterData = null;
            ConnectionLog.logCaught("BLEAutoSwitchManager", "addGWDataBaseFilters() : support");
            List<AutoSwitchInfo> connectedGearInfoofTUHM = RegistryDbManagerWithProvider.queryAllAutoSwitchData(this.context);
            // An empty table adds nothing; an entry with null filterData falls back to the default
            // data in addFilters.
            if (connectedGearInfoofTUHM.isEmpty()) {
                ConnectionLog.logCaught("BLEAutoSwitchManager", "checkAndAddFilters() : devices from tUHM is empty");
            } else {
                for (AutoSwitchInfo tuhm : connectedGearInfoofTUHM) {
                    deviceId = tuhm.deviceAddress;
                    deviceName = tuhm.deviceName;
                    deviceFilterData = tuhm.filterData;
                    addFilters(deviceId, deviceName, deviceFilterData);
                }
            }
        }
    }

    /**
     * Replaces the whole filter list on each call. Registry entries count only with an address,
     * status 1 and transport "BLE", and they use the default data. Auto-switch table entries are
     * added afterwards, even when the registry returns null or nothing.
     */
    private void checkAndAddFilters2() {
        List<DeviceRegistryData> registryList;
        RegistryDbManagerWithProvider drm = new RegistryDbManagerWithProvider();
        String deviceId;
        String deviceName;

        registryList = drm.queryAllDeviceRegistryData2(this.context);

        clearFilters();

        if (registryList == null || registryList.isEmpty()) {
        } else {
            for (DeviceRegistryData device : registryList) {
                deviceName = device.deviceName;
                ConnectionLog.logVerbose("BLEAutoSwitchManager", "checkAndAddFilters : " + deviceName);

                if (device.deviceAddress == null) {
                    continue;
                }
                String transportType = device.transportType;

                if (transportType == null || device.status != 1 || !transportType.equals("BLE")) {
                    continue;
                }
                deviceId = device.deviceAddress;
                addFilters(deviceId, deviceName, null);
            }
        }
        addGatewayDatabaseFilters();
    }

    /**
     * User builds need a level above TIRAMISU and other builds TIRAMISU or higher, so on exactly
     * TIRAMISU only non-user builds read the auto-switch table.
     */
    private boolean isGatewaySupported() {
        boolean isUserBuild = "user".equals(Build.TYPE);

        if (isUserBuild) {
            return Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU;
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    private void setScanning(boolean on) {
        this.scanning = on;
    }

    @TargetApi(LOLLIPOP)
    public void clearFilters() {
        ConnectionLog.logInfo("BLEAutoSwitchManager", "clearFilter");
        if(this.scanFilters == null) {
            ConnectionLog.logCaught("BLEAutoSwitchManager", "clearFilter : mScanFilters is NULL");
            return;
        }
        this.scanFilters.clear();
    }

    public boolean isScanning() {
        return this.scanning;
    }

    @TargetApi(LOLLIPOP)
    public void buildScanSettings() {
        ConnectionLog.logInfo("BLEAutoSwitchManager", "setScanSettings");
        ScanSettings.Builder sBuilder = new ScanSettings.Builder();
        sBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_POWER);

        this.scanSettings = sBuilder.build();
    }

    @TargetApi(LOLLIPOP)
    public synchronized void startLEScan() {
        ConnectionLog.logInfo("BLEAutoSwitchManager", "startLEScan was called");
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        // Scans only when the adapter is on and supports offloaded filtering; the scanner is
        // fetched again on each start.
        if (btAdapter.isEnabled()) {
            if (btAdapter.isOffloadedFilteringSupported()) {
                this.scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();

                if(this.scanFilters == null) {
                    ConnectionLog.logCaught("BLEAutoSwitchManager", "startLEScan : mScanFilters is NULL");
                    return;
                }

                checkAndAddFilters2();

                // No matching devices means no filters, and returning here keeps any scan from
                // running unfiltered.
                if(this.scanFilters.isEmpty()) {
                    ConnectionLog.logCaught("BLEAutoSwitchManager", "startLEScan : mScanFilters.isEmpty()");
                    return;
                }

                if(this.scanSettings == null) {
                    ConnectionLog.logCaught("BLEAutoSwitchManager", "startLEScan : mScanSettings is NULL");
                    return;
                }

                if(this.scanCallback == null) {
                    ConnectionLog.logCaught("BLEAutoSwitchManager", "startLEScan : mScanCallback is NULL");
                    return;
                }

                if (this.scanner != null) {
                    setScanning(true);
                    this.scanner.startScan(this.scanFilters, this.scanSettings, this.scanCallback);
                    ConnectionLog.logInfo("BLEAutoSwitchManager", "Run startLEScan");
                }
            } else {
                ConnectionLog.logCaught("BLEAutoSwitchManager",
                        "startLEScan : This device does not support offloadingfiltering.");
            }
        }
    }

    @TargetApi(LOLLIPOP)
    public synchronized void stopLEScan() {
        ConnectionLog.logInfo("BLEAutoSwitchManager", "stopLEScan was called");
        // Acts whenever a scanner was fetched, even if startLEScan returned before the scan began.
        if (this.scanner != null) {
            setScanning(false);
            this.scanner.stopScan(this.scanCallback);
            ConnectionLog.logInfo("BLEAutoSwitchManager", "Run stopLEScan");
        }
    }

}
