package com.samsung.android.hostmanager.bandSALogging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.bandSALogging.sap.BandSALoggingSAPService;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The band usage-log agent: a minute after it finds the watch it asks for the watch's usage logs;
 * each log item becomes analytics events (as many as its count) and the watch gets an ack.
 */
@RunWith(RobolectricTestRunner.class)
public class BandSALoggingSAPServiceTest {
    private SAAgentV2 agent;

    @Before
    public void askForLogs() {
        SAAgentV2.requestAgent(TestWatch.app(), BandSALoggingSAPService.class.getName(), new SAAgentV2.RequestAgentCallback() {
            @Override
            public void onAgentAvailable(SAAgentV2 available) {
                agent = available;
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
        TestWatch.idle();
        TestWatch.advance(60_000);
        assertEquals(1, SAStandInWatch.takeMessages(agent).size());
        TestWatch.parserReady(agent);
    }

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    private byte[] ack() {
        final List<byte[]> got = new ArrayList<>();
        assertTrue(TestWatch.await(() -> got.addAll(SAStandInWatch.takeMessages(agent)) || !got.isEmpty()));
        return got.get(0);
    }

    private static List<String> analyticsLogs() {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SamsungAnalytics")) {
            logs.add(item.msg);
        }
        return logs;
    }

    @Test
    public void eachLogItemBecomesItsCountOfEventsAndIsAcked() {
        SAStandInWatch.sendMessage(agent, new byte[] {0x01, 0, 2,
                1, (byte) 0xE9, 0x03, 0, 0, 2, 2, 'o', 'k', 3, 2, 0, 0, 0,     // event 1001 "ok", twice
                1, (byte) 0xEA, 0x03, 0, 0, 2, 0, 3, 1, 0, 0, 0});              // event 1002, once

        assertArrayEquals(new byte[] {0x41, 4, 1}, ack());
        List<String> logs = analyticsLogs();
        assertEquals(3, logs.size());
        assertTrue(logs.get(0), logs.get(0).contains("en=1001") && logs.get(0).contains("det=ok"));
        assertTrue(logs.get(1).contains("en=1001"));
        assertTrue(logs.get(2), logs.get(2).contains("en=1002") && !logs.get(2).contains("det="));
    }

    @Test
    public void cutShortLogIsAckedAsFailed() {
        SAStandInWatch.sendMessage(agent, new byte[] {0x01, 0, 1, 1, (byte) 0xE9});

        assertArrayEquals(new byte[] {0x41, 4, 0}, ack());
        assertTrue(analyticsLogs().isEmpty());
    }
}
