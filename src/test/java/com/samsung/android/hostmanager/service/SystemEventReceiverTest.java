package com.samsung.android.hostmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.utils.Settings;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * System events: boot starts the host-manager service, shutdown forgets the connected watch, and
 * unlocking the user tells the watch whether the phone's storage is unlocked.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemEventReceiverTest {
    @After
    public void tearDown() {
        TestWatch.disconnect();
    }

    private static void send(String action) {
        TestWatch.app().sendBroadcast(new Intent(action).setPackage(TestWatch.app().getPackageName()));
        TestWatch.idle();
    }

    @Test
    public void bootStartsTheHostManagerService() {
        send(Intent.ACTION_BOOT_COMPLETED);

        boolean started = false;
        for (Intent i; (i = shadowOf(TestWatch.app()).getNextStartedService()) != null; ) {
            started |= "com.samsung.android.hostmanager.service.IUHostManager".equals(i.getAction())
                    && TestWatch.app().getPackageName().equals(i.getPackage());
        }
        assertTrue(started);
        assertNotNull(TestWatch.lastBroadcast("com.samsung.gearplugin.action.ALARM_CHANGED"));
    }

    @Test
    public void shutdownForgetsTheConnectedWatch() {
        Settings.System.putString(TestWatch.app(), "connected_wearable", "Gear2");
        Settings.System.putString(TestWatch.app(), "connected_wearable_id", TestWatch.ADDRESS);

        send("android.intent.action.ACTION_SHUTDOWN");

        assertEquals("", Settings.System.getString(TestWatch.app(), "connected_wearable", null));
        assertEquals("", Settings.System.getString(TestWatch.app(), "connected_wearable_id", null));
    }

    @Test
    public void userUnlockIsToldToTheWatch() {
        assertTrue(TestWatch.connectAndHandshake());
        SAAgentV2 settings = TestWatch.agent("com.samsung.android.providers.fullsettings.FullSettingSAPService");
        SAStandInWatch.takeMessages(settings);

        send(Intent.ACTION_USER_UNLOCKED);

        List<byte[]> sent = SAStandInWatch.takeMessages(settings);
        assertEquals(1, sent.size());
        assertEquals(46, sent.get(0)[0]);   // FBE status
        assertEquals(50, sent.get(0)[1]);
    }
}
