package com.samsung.android.hostmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.connection.ISAPConnectionListener;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.resources3.DataSyncManager;

/**
 * The watch manager's connect request (SAPHolder.ExternalDisconnectListener, from the manifest)
 * reaches the watch through the host-manager service, the connection controller and the accessory
 * manager; the watch's handshake then makes the connection ready.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalDisconnectListenerTest {
    @After
    public void tearDown() {
        TestWatch.disconnect();
    }

    @Test
    public void connectRequestConnectsTheWatch() {
        assertTrue(TestWatch.connect());

        Intent status = null;
        for (Intent i : shadowOf(TestWatch.app()).getBroadcastIntents()) {
            if (WearableConnectionManager.SAP_STATUS_ACTION.equals(i.getAction())) {
                status = i;
            }
        }
        assertEquals(WearableConnectionManager.SAP_CONNECTED, status.getIntExtra(WearableConnectionManager.SAP_STATUS_KEY, -1));
        assertEquals(TestWatch.ADDRESS, status.getStringExtra(WearableConnectionManager.BT_ADDRESS_KEY));
        assertTrue(SAStandInWatch.isConnected());

        assertTrue(TestWatch.connectAndHandshake());
        assertTrue(DataSyncManager.getWearableConnectionMgr2().isConnected(TestWatch.ADDRESS));
    }

    @Test
    public void sapListenerHearsConnectAndDisconnect() {
        final List<String> heard = new ArrayList<>();
        DataSyncManager.getWearableConnectionMgr2().registerSAPListener(new ISAPConnectionListener() {
            @Override
            public void onSAPConnected(String address) {
                heard.add("connected " + address);
            }

            @Override
            public void onSAPDisconnected(String address) {
                heard.add("disconnected " + address);
            }
        });

        assertTrue(TestWatch.connect());
        TestWatch.disconnect();

        assertTrue(TestWatch.await(() -> heard.size() >= 2));
        assertEquals(Arrays.asList("connected " + TestWatch.ADDRESS, "disconnected " + TestWatch.ADDRESS), heard);
    }
}
