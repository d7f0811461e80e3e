package com.samsung.android.hostmanager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.resources3.DataSyncManager;

/**
 * A request from the watch manager to the plug-in: "action_disconnect" disconnects the watch and
 * answers the requesting package.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginInterfaceReceiverTest {
    @After
    public void tearDown() {
        TestWatch.disconnect();
    }

    @Test
    public void disconnectRequestDisconnectsTheWatchAndAnswers() {
        Robolectric.buildService(HostManager.class).create();
        assertTrue(TestWatch.connect());

        TestWatch.app().sendBroadcast(new Intent("com.samsung.android.watchmanager.ACTION_PLUGIN_REQUEST")
                .setPackage(TestWatch.app().getPackageName())
                .putExtra("request_action", "action_disconnect")
                .putExtra("device_address", TestWatch.ADDRESS)
                .putExtra("request_package_name", "com.samsung.android.app.watchmanager"));

        assertTrue(TestWatch.await(() -> DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress() == null));
        assertFalse(SAStandInWatch.isConnected());
        assertTrue(TestWatch.await(() -> answer() != null));
        Intent answer = answer();
        assertEquals("com.samsung.android.app.watchmanager", answer.getPackage());
        assertEquals("action_disconnect", answer.getStringExtra("request_action"));
        assertEquals("success", answer.getStringExtra("result"));
    }

    private static Intent answer() {
        for (Intent sent : new ArrayList<>(shadowOf(TestWatch.app()).getBroadcastIntents())) {
            if ("com.samsung.android.watchmanager.ACTION_PLUGIN_RESPONSE".equals(sent.getAction())) {
                return sent;
            }
        }
        return null;
    }
}
