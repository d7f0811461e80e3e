package com.samsung.android.hostmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.connection.HMSAPSASocket;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resources3.DataSyncManager;

/**
 * The main accessory agent: the watch opens a service connection, the agent registers the socket
 * for the watch's address, and the first data on it marks the link ready and tells the clients.
 * A Bluetooth watch whose name is of no supported model is disconnected instead.
 */
@RunWith(RobolectricTestRunner.class)
public class HMSAPProviderServiceTest {
    private static final String AGENT = HMSAPProviderService.class.getName();

    @After
    public void tearDown() {
        TestWatch.disconnect();
    }

    /** The watch is connected; then it opens the main service connection under the given name. */
    private static SAAgentV2 openConnection(String bluetoothName) {
        assertTrue(TestWatch.connect());
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(TestWatch.ADDRESS)).setName(bluetoothName);
        SAStandInWatch.requestServiceConnection(TestWatch.app(), AGENT);
        TestWatch.idle();
        return SAStandInWatch.getAgent(AGENT);
    }

    private static Intent lastStatusChange() {
        return TestWatch.lastBroadcast("com.samsung.android.hostmanager.CONNECTION_STATUS_CHANGED");
    }

    @Test
    public void supportedWatchIsRegisteredAndItsFirstDataMakesItReady() {
        SAAgentV2 agent = openConnection("Galaxy Watch (1A2B)");

        HMSAPSASocket socket = SAPHolder.getDeviceInfo(TestWatch.ADDRESS);
        assertNotNull(socket);
        assertEquals(2, SAPHolder.getConnectType(TestWatch.ADDRESS));
        assertEquals("Galaxy Watch", socket.mDeviceSimpleName);
        assertFalse(socket.isConnected);

        SAStandInWatch.sendOnChannel(agent, 103, "\0\0{\"msgId\":\"ready\"}".getBytes(StandardCharsets.UTF_8));
        TestWatch.idle();

        assertTrue(socket.isConnected);
        assertFalse(socket.isConnecting);
        Intent status = lastStatusChange();
        assertEquals(2, status.getIntExtra("connectStatus", -1));
        assertEquals(TestWatch.ADDRESS, status.getStringExtra("deviceAddress"));
        assertEquals(2, status.getIntExtra("connectType", -1));
    }

    @Test
    public void bluetoothWatchOfAnUnknownModelIsDisconnected() {
        openConnection("Some Band (1A2B)");

        assertTrue(TestWatch.await(() -> DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress() == null));
        assertFalse(SAStandInWatch.isConnected());
        assertNull(lastStatusChange());
    }

    @Test
    public void fragmentedFirstDataMakesTheWatchReadyOnlyWithItsLastFragment() {
        SAAgentV2 agent = openConnection("Galaxy Watch (1A2B)");

        SAStandInWatch.sendOnChannel(agent, 103, new byte[] {1});                       // shorter than a header
        SAStandInWatch.sendOnChannel(agent, 103, new byte[] {0x05, 0x00, '{', '"', 'a'}); // fragment 1
        TestWatch.idle();
        assertNull(lastStatusChange());

        SAStandInWatch.sendOnChannel(agent, 103, new byte[] {0x0B, 0x00, '"', ':', '1', '}'}); // fragment 2, last
        TestWatch.idle();
        assertEquals(2, lastStatusChange().getIntExtra("connectStatus", -1));
        assertTrue(SAPHolder.getDeviceInfo(TestWatch.ADDRESS).isConnected);
    }

    @Test
    public void fragmentsInterleavedOnTwoChannelsAreJoinedByChannel() {
        HMSAPSASocket socket = new HMSAPSASocket();
        final List<String> received = new ArrayList<>();
        socket.setDataReader((channelId, data, address) -> received.add(channelId + " " + data));

        socket.onReceive(103, new byte[] {0x05, 0x00, 'a'}); // fragment 1
        socket.onReceive(104, new byte[] {0x05, 0x00, 'b'}); // fragment 1
        socket.onReceive(103, new byte[] {0x0B, 0x00, 'c'}); // fragment 2, last
        socket.onReceive(104, new byte[] {0x0B, 0x00, 'd'}); // fragment 2, last

        assertEquals(Arrays.asList("103 ac", "104 bd"), received);
    }
}
