package com.samsung.android.providers.quickmessages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.android.hostmanager.textinput.SATextTemplateProvider;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.providers.Watch;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Channel 18: the phone's quick replies go to the watch on connect and after each change. */
@RunWith(RobolectricTestRunner.class)
public class QuickMessagesSAPServiceTest {

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    /** The message bodies of a set-info packet: header, count param, then (1, length, text) each. */
    private static List<String> bodies(byte[] packet) {
        List<String> bodies = new ArrayList<>();
        int count = packet[2];
        int at = 3;
        for (int i = 0; i < count; i++) {
            assertEquals(1, packet[at]);
            int length = packet[at + 1] & 0xFF;
            bodies.add(new String(packet, at + 2, length, StandardCharsets.UTF_8));
            at += 2 + length;
        }
        assertEquals(packet.length, at);
        return bodies;
    }

    @Test
    public void repliesAreSentOnConnectAndAgainWhenTheUserAddsOne() throws Exception {
        Watch.connectAndHandshake("SM-R370");
        QuickMessagesSAPService agent = Watch.agent(QuickMessagesSAPService.class);
        List<byte[]> out = Watch.sent(agent);
        List<String> first = bodies(out.get(out.size() - 1));
        assertTrue(first.size() > 0);

        new SATextTemplateProvider(Watch.app()).createUncheckedTemplate("Running late");
        Thread.sleep(2);
        SAMessageDataPacketConstructor.sendQuickMessagesToModen();
        out = Watch.sent(agent);
        List<String> second = bodies(out.get(out.size() - 1));
        assertEquals(first.size() + 1, second.size());
        assertEquals("Running late", second.get(0));
    }
}
