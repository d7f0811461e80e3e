package com.samsung.android.hostmanager.ralsanex.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.samsung.android.hostmanager.ralsanex.data.Statics;

/**
 * Holds the one GATT connection to the band that the firmware update uses; the connect task sets
 * it and the update steps read it.
 */
public final class BluetoothGattSingleton {
    private static BluetoothGatt gatt;

    private BluetoothGattSingleton() {
    }

    public static synchronized BluetoothGatt getGatt() {
        return gatt;
    }

    public static synchronized void setGatt(BluetoothGatt bluetoothGatt) {
        gatt = bluetoothGatt;
    }

    public static synchronized void clearGatt() {
        gatt = null;
    }

    /**
     * Turns on notifications of the characteristic, locally and through its client configuration
     * descriptor. Returns false without a connection.
     */
    public static synchronized boolean registerCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (gatt == null || characteristic == null) {
            return false;
        }
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(Statics.SPOTA_DESCRIPTOR_UUID);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(descriptor);
        }
        return true;
    }
}
