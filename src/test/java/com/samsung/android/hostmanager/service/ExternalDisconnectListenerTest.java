package com.samsung.android.hostmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
