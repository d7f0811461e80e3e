package com.samsung.android.providers.sahealthdataprovider.sahealthproviderservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.samsung.android.providers.Watch;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Channel 10: health data comes from the watch in chunks; each whole message is acknowledged. */
@RunWith(RobolectricTestRunner.class)
public class HealthSAgentTest {

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    /** A chunk of a large message: id 63, flag (0 first, 1 middle, 2 end), chunk number, body. */
    private static byte[] chunk(int flag, int number, int... body) {
        byte[] data = new byte[6 + body.length];
        data[0] = 63;
        data[1] = (byte) flag;
        data[2] = (byte) number;             // chunk numbers are little-endian
        for (int i = 0; i < body.length; i++) {
            data[6 + i] = (byte) body[i];
        }
        return data;
    }

    private static byte[] awaitOne(HealthSAgent agent) {
        List<byte[]> out = new ArrayList<>();
        assertTrue(Watch.await(() -> out.addAll(Watch.sent(agent)) || !out.isEmpty()));
        assertEquals(1, out.size());
        return out.get(0);
    }

    @Test
    public void wholeMessageIsAcknowledgedAndAGapIsRefused() {
        Watch.connectAndHandshake("SM-R370");
        HealthSAgent agent = Watch.agent(HealthSAgent.class);
        Watch.sent(agent);

        Watch.send(agent, chunk(0, 0, 0x82, 1, 2));
        Watch.send(agent, chunk(1, 1, 3, 4));
        Watch.send(agent, chunk(2, 2, 5));
        byte[] ack = awaitOne(agent);
        assertEquals(62, ack[0] & 0x3F);
        assertEquals(1, ack[1] & 0x03);      // ACK
        assertEquals(2, ack[2]);             // the last chunk

        Watch.send(agent, chunk(0, 0, 0x82, 1));
        Watch.send(agent, chunk(2, 5, 2));   // chunks 1..4 lost
        byte[] nack = awaitOne(agent);
        assertEquals(62, nack[0] & 0x3F);
        assertEquals(0, nack[1] & 0x03);     // NACK

        // the health app's requests reach the receiver that the manifest declares
        for (String action : new String[] {"com.samsung.android.sdk.cynoza.REQUEST_MANAGER_CAPABILITY",
                "com.samsung.android.sdk.cynoza.REQUEST_OPEN_SESSION"}) {
            assertEquals(1, Watch.app().getPackageManager().queryBroadcastReceivers(
                    new Intent(action).setPackage(Watch.app().getPackageName()), 0).size());
        }
    }
}
