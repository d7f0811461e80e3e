/*
 * Reads, writes and removes Bluetooth device address strings in the "device_information"
 * SharedPreferences file. The file is always opened through the device-protected storage context.
 * Three keys are used: the current address, the last used address and the address connected before
 * an update. Every public method logs its call and then goes through one shared private read,
 * write or remove helper.
 */
package app.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;

import connection.ConnectionLog;
import app.storage.StorageContextUtils;

public class DeviceAddressStorage {
    private static final String logTag = "d6.b";

    public static String getConnectedDeviceAddressBeforeUpdate(Context context) {
        ConnectionLog.logInfo(logTag, "getConnectedDeviceAddressBeforeUpdate");
        return readPreference(context, "KEY_CONNECTED_DEVICE_BEFORE_UPDATE");
    }

    public static String getDeviceAddress(Context context) {
        ConnectionLog.logInfo(logTag, "getDeviceAddress");
        return readPreference(context, "ble_addr");
    }

    public static String getLastUsedDeviceAddress(Context context) {
        ConnectionLog.logInfo(logTag, "getLastUsedDeviceAddress");
        return readPreference(context, "ble_last_used_addr");
    }

    /**
     * Returns null when the key has never been written or has been removed.
     */
    private static String readPreference(Context context, String key) {
        Context deviceProtectedContext = StorageContextUtils.getDeviceProtectedContext(context);
        return deviceProtectedContext.getSharedPreferences("device_information", Context.MODE_PRIVATE).getString(key, null);
    }

    public static boolean removeConnectedDeviceAddressBeforeUpdate(Context context) {
        ConnectionLog.logInfo(logTag, "removeConnectedDeviceAddressBeforeUpdate");
        return removePreference(context, "KEY_CONNECTED_DEVICE_BEFORE_UPDATE");
    }

    public static boolean removeDeviceAddress(Context context) {
        ConnectionLog.logInfo(logTag, "removeDeviceAddress");
        return removePreference(context, "ble_addr");
    }

    /**
     * Returns false only when no preferences object is obtained. Because apply() commits in the
     * background, a true result means the removal was queued, not that it has reached disk.
     */
    private static boolean removePreference(Context context, String key) {
        SharedPreferences.Editor edit;
        Context deviceProtectedContext = StorageContextUtils.getDeviceProtectedContext(context);
        SharedPreferences sharedPreferences = deviceProtectedContext.getSharedPreferences("device_information", Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return false;
        }
        (edit = sharedPreferences.edit()).remove(key);
        edit.apply();
        return true;
    }

    public static boolean setConnectDeviceAddress(Context context, String address) {
        ConnectionLog.logTrimmedValue(logTag, "setConnectDeviceAddress", address);
        // The two writes share one address, so the current and last used entries normally hold the
        // same value. Because && short-circuits, the last used address is written only if the
        // first write returned true.
        return setDeviceAddress(context, address) && setLastUsedDeviceAddress(context, address);
    }

    private static boolean setDeviceAddress(Context context, String address) {
        ConnectionLog.logTrimmedValue(logTag, "setDeviceAddress", address);
        return writePreference(context, address, "ble_addr");
    }

    /**
     * Stores the address under a key separate from "ble_addr", so it survives removeDeviceAddress.
     * It is cleared only through removeConnectedDeviceAddressBeforeUpdate.
     */
    public static boolean setDeviceAddressBeforeUpdate(Context context, String address) {
        ConnectionLog.logTrimmedValue(logTag, "setDeviceAddressBeforeUpdate", address);
        return writePreference(context, address, "KEY_CONNECTED_DEVICE_BEFORE_UPDATE");
    }

    private static boolean setLastUsedDeviceAddress(Context context, String address) {
        ConnectionLog.logTrimmedValue(logTag, "setLastUsedDeviceAddress", address);
        return writePreference(context, address, "ble_last_used_addr");
    }

    /**
     * The value comes before the key here, which is the reverse of readPreference and
     * removePreference. Passing a null address through putString clears the key rather than
     * storing a value. As with removal, apply() makes a true result mean the write was queued.
     */
    private static boolean writePreference(Context context, String address, String key) {
        SharedPreferences.Editor edit;
        Context deviceProtectedContext = StorageContextUtils.getDeviceProtectedContext(context);
        SharedPreferences sharedPreferences = deviceProtectedContext.getSharedPreferences("device_information", Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return false;
        }
        (edit = sharedPreferences.edit()).putString(key, address);
        edit.apply();
        return true;
    }
}
