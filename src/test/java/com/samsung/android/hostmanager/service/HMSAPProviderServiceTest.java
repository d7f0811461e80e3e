package com.samsung.android.hostmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/**
 * The main accessory agent: the watch opens a service connection, the agent registers the socket
 * for the watch's address, and the first data on it marks the link ready and tells the clients.
 */
@RunWith(RobolectricTestRunner.class)
public class HMSAPProviderServiceTest {
    private static final String AGENT = HMSAPProviderService.class.getName();

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    private static SAAgentV2 openConnection(String bluetoothName) {
        TestWatch.pair(bluetoothName);
        SAStandInWatch.requestServiceConnection(TestWatch.app(), AGENT);
        TestWatch.idle();
        return SAStandInWatch.getAgent(AGENT);
    }

    private static Intent lastStatusChange() {
        Intent last = null;
        for (Intent i : shadowOf(TestWatch.app()).getBroadcastIntents()) {
            if ("com.samsung.android.hostmanager.CONNECTION_STATUS_CHANGED".equals(i.getAction())) {
                last = i;
            }
        }
        return last;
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
    public void dataOfABluetoothWatchOfAnUnknownModelIsNotTaken() {
        SAAgentV2 agent = openConnection("Some Band (1A2B)");

        SAStandInWatch.sendOnChannel(agent, 103, "\0\0{\"msgId\":\"ready\"}".getBytes(StandardCharsets.UTF_8));
        TestWatch.idle();

        assertNull(lastStatusChange());
    }
}
