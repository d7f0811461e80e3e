package com.samsung.android.modenplugin.activity.findwearable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/** Find my watch: Start makes the watch ring, Stop silences it. */
@RunWith(RobolectricTestRunner.class)
public class FindMyWatchScreenTest {
    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    private static boolean watchGot(SAAgentV2 agent, int messageId) {
        return TestWatch.await(() -> {
            for (byte[] m : SAStandInWatch.takeMessages(agent)) {
                if (m.length > 0 && m[0] == messageId) return true;
            }
            return false;
        });
    }

    @Test
    public void startAndStopReachTheWatch() {
        PluginHost.connectWatchWithSettings();
        Activity screen = PluginHost.openScreen(HMFindMyWearableActivity.class, null);
        SAAgentV2 findMy = SAStandInWatch.getAgent("com.samsung.android.providers.findmyphone.FindMyDeviceSAPService");
        SAStandInWatch.takeMessages(findMy);

        screen.findViewById(R.id.tv_start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("start alert", watchGot(findMy, 0x03));

        screen.findViewById(R.id.tv_stop_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("stop alert", watchGot(findMy, 0x04));
    }

    @Test
    public void batteryLevelIsTakenOnlyFromThisApp() {
        PluginHost.connectWatchWithSettings();
        Activity screen = PluginHost.openScreen(HMFindMyWearableActivity.class, null);
        int found = 0;
        for (ShadowApplication.Wrapper w : shadowOf(screen.getApplication()).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof HMFindMyWearableActivity.FindMyWatchReceiver
                    && w.intentFilter.hasAction("com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL")) {
                assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
                found++;
            }
        }
        assertEquals(1, found);
    }
}
