package com.samsung.android.hostmanager.timesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The time-sync alarm: the phone's time goes to the watch, but only once the link is ready. */
@RunWith(RobolectricTestRunner.class)
public class TimeSyncReceiverTest {
    private static final String SETTINGS_AGENT = "com.samsung.android.providers.fullsettings.FullSettingSAPService";

    @After
    public void tearDown() {
        TestWatch.disconnect();
    }

    private static void sync() {
        TestWatch.app().sendBroadcast(new Intent("com.samsung.android.modenplugin.ACTION_TIME_SYNC_WITH_MODEN")
                .setPackage(TestWatch.app().getPackageName()));
        TestWatch.idle();
    }

    /**
     * The time-details packets (0x80, variable format) that the settings agent sent. The phone's
     * notification settings go out on the same channel from a thread of their own after the watch
     * connects, at no fixed time.
     */
    private static List<byte[]> timeSent(SAAgentV2 settings) {
        List<byte[]> time = new ArrayList<>();
        for (byte[] m : SAStandInWatch.takeMessages(settings)) {
            if (m[0] == (byte) 0x80) {
                time.add(m);
            }
        }
        return time;
    }

    @Test
    public void timeIsSentOnlyToAReadyWatch() {
        Robolectric.buildService(HostManager.class).create();
        assertTrue(TestWatch.connect());
        SAAgentV2 settings = TestWatch.agent(SETTINGS_AGENT);
        sync();
        assertTrue(timeSent(settings).isEmpty());

        assertTrue(TestWatch.handshake());
        SAStandInWatch.takeMessages(settings);
        long before = System.currentTimeMillis() / 1000;
        sync();

        List<byte[]> sent = timeSent(settings);
        assertEquals(1, sent.size());
        byte[] time = sent.get(0);
        assertEquals(4, time[1]);             // four params
        long epoch = 0;
        for (int i = 0; i < 4; i++) {
            epoch |= (time[5 + i] & 0xFFL) << (8 * i);
        }
        assertTrue(String.valueOf(epoch), Math.abs(epoch - before) < 60);
    }
}
