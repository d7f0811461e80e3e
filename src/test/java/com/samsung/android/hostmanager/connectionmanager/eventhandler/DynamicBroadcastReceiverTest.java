package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.connectionmanager.SAPConnectionController;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources3.DataSyncManager;

/**
 * The connection controller's Bluetooth events: unpairing the watch that is in use disconnects it.
 * The connection manager registers its receiver once in the process (in an earlier test's
 * application, here), so the event goes to a receiver wired to the controller the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicBroadcastReceiverTest {
    @After
    public void tearDown() {
        TestWatch.disconnect();
    }

    @Test
    public void unpairingTheWatchDisconnectsIt() {
        assertTrue(TestWatch.connect());
        BluetoothDevice watch = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(TestWatch.ADDRESS);

        new DynamicBroadcastReceiver(SAPConnectionController.getInstance(TestWatch.app()).getIntentEventHandler())
                .onReceive(TestWatch.app(), new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                        .putExtra(BluetoothDevice.EXTRA_DEVICE, watch)
                        .putExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_BONDED)
                        .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE));

        assertTrue(TestWatch.await(() -> DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress() == null));
        assertFalse(SAStandInWatch.isConnected());
    }
}
