package com.samsung.android.hostmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.samsung.android.hostmanager.TestWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The connection-state query: the answer names the connected watch (type 1, Bluetooth), and after
 * a disconnection the last watch used (type -1).
 */
@RunWith(RobolectricTestRunner.class)
public class GearConnInfoReceiverTest {
    private static final String RESPONSE_CONNECTED = "com.samsung.android.hostmanager.action.RESPONSE_GEAR_CONNECTION_INFO";
    private static final String RESPONSE_DISCONNECTED = "com.samsung.android.hostmanager.action.RESPONSE_GEAR_DISCONNECTION_INFO";

    @After
    public void tearDown() {
        TestWatch.disconnect();
    }

    private static void ask() {
        TestWatch.app().sendBroadcast(new Intent("com.samsung.android.hostmanager.action.REQUEST_GEAR_CONNECTION_STATE")
                .setPackage(TestWatch.app().getPackageName()));
        TestWatch.idle();
    }

    @Test
    public void answerNamesTheConnectedOrTheLastWatch() {
        assertTrue(TestWatch.connectAndHandshake());
        ask();
        Intent connected = TestWatch.lastBroadcast(RESPONSE_CONNECTED);
        assertNotNull(connected);
        assertEquals(TestWatch.ADDRESS + "#1", connected.getStringExtra("wearable_connect_type"));
        assertEquals(TestWatch.app().getPackageName(), connected.getStringExtra("wearable_package_name"));
        assertEquals("Galaxy Watch (1A2B)", connected.getStringExtra("connected_wearable_device_name"));

        TestWatch.disconnect();
        ask();
        Intent disconnected = TestWatch.lastBroadcast(RESPONSE_DISCONNECTED);
        assertNotNull(disconnected);
        assertEquals(TestWatch.ADDRESS + "#-1", disconnected.getStringExtra("wearable_connect_type"));
    }
}
