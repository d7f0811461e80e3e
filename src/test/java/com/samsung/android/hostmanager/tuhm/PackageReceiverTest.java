package com.samsung.android.hostmanager.tuhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.utils.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.resources3.DataSyncManager;
import hostmanager.PressAndHoldConfig;

/**
 * Removal of the watch manager app: the connected-wearable settings are blanked, the user is told
 * and the watch is disconnected; an update (removal while replacing) changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageReceiverTest {
    @Before
    public void connected() {
        assertTrue(TestWatch.connectAndHandshake());
        Settings.System.putString(TestWatch.app(), "connected_wearable", "Gear2");
        Settings.System.putString(TestWatch.app(), "connected_wearable_id", TestWatch.ADDRESS);
    }

    @After
    public void tearDown() {
        TestWatch.disconnect();
    }

    private static void remove(boolean replacing) {
        TestWatch.deliver(PackageReceiver.class, new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:" + PressAndHoldConfig.label)).putExtra(Intent.EXTRA_REPLACING, replacing));
    }

    @Test
    public void removalForgetsAndDisconnectsTheWatch() {
        remove(false);

        assertEquals("", Settings.System.getString(TestWatch.app(), "connected_wearable", null));
        assertEquals("", Settings.System.getString(TestWatch.app(), "connected_wearable_id", null));
        assertEquals("UHM.UNINSTALLED", shadowOf(TestWatch.app()).getNextStartedActivity().getAction());
        assertTrue(TestWatch.await(() -> DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress() == null));
    }

    @Test
    public void updateChangesNothing() {
        remove(true);

        assertEquals("Gear2", Settings.System.getString(TestWatch.app(), "connected_wearable", null));
        assertEquals(TestWatch.ADDRESS, DataSyncManager.getWearableConnectionMgr2().getConnectedBTAddress());
    }
}
