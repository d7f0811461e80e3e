package com.samsung.android.hostmanager.runestone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.utils.WatchFaceUtils;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The roaming watch face: abroad the watch is switched to the roaming face (position 5) and the
 * face before is kept; back home that face is set again, but only while the roaming face is on.
 */
@RunWith(RobolectricTestRunner.class)
public class RoamingWatchFaceReceiverTest {
    @After
    public void tearDown() {
        TestWatch.disconnect();
    }

    /** The watch face that the watch is told to show: {position, sampler}, or null if none. */
    private static int[] selectedFace(SAAgentV2 watchFaces) {
        TestWatch.idle();
        List<byte[]> sent = SAStandInWatch.takeMessages(watchFaces);
        if (sent.isEmpty()) {
            return null;
        }
        byte[] p = sent.get(sent.size() - 1);
        assertEquals(1, p[0]);   // WATCH_FACE_SET
        return new int[] {(p[2] & 0xFF) | (p[3] << 8), (p[5] & 0xFF) | (p[6] << 8)};
    }

    private static void send(String action) {
        TestWatch.app().sendBroadcast(new Intent(action).setPackage(TestWatch.app().getPackageName()));
    }

    @Test
    public void roamingFaceIsSetAbroadAndTheFormerFaceBackHome() {
        assertTrue(TestWatch.connectAndHandshake());
        SAAgentV2 watchFaces = TestWatch.agent("com.samsung.android.providers.watchfaces.WatchFaceSAPServiceAgent");
        SAStandInWatch.takeMessages(watchFaces);
        WatchFaceUtils.saveWatchfaceData(2, 1, 7);

        send("com.samsung.android.setroamingwatchface");
        assertEquals(5, selectedFace(watchFaces)[0]);

        send("com.samsung.android.sethomewatchface");
        int[] face = selectedFace(watchFaces);
        assertEquals(2, face[0]);
        assertEquals(1, face[1]);

        // the roaming face is no longer on: nothing to restore
        send("com.samsung.android.sethomewatchface");
        assertEquals(null, selectedFace(watchFaces));
    }
}
