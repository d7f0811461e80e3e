package com.samsung.android.providers.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.providers.Watch;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import messaging.MessageData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Channel 12: a log dump asked by the host travels from the watch in packets into a log file. */
@RunWith(RobolectricTestRunner.class)
public class DebugSAPServiceAgentTest {

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    private static List<Intent> responses() {
        List<Intent> found = new ArrayList<>();
        for (Intent i : shadowOf(Watch.app()).getBroadcastIntents()) {
            if ("com.samsung.android.gearlog_sm_response".equals(i.getAction())) {
                found.add(i);
            }
        }
        return found;
    }

    private static byte[] transfer(int index, String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        return new MessageData.MessageBuilder().setMessageId((byte) 2).setParamCount((byte) 2)
                .addIntParam((byte) 5, index)
                .addShortSizedParam((byte) 4, (short) data.length, data)
                .build().getPacket();
    }

    @Test
    public void logDumpIsAcknowledgedPacketByPacketAndWrittenToTheLogFolder() throws Exception {
        WearableConnectionManager manager = Watch.connect();
        DebugSAPServiceAgent agent = Watch.agent(DebugSAPServiceAgent.class);
        Watch.sent(agent);

        // the host asks, as HostManager does for START_LOGDUMP
        manager.sendMessageToChannel(12, DebugSAMessageData.buildMsgData(
                "{\"MSG_KEY\":\"START_LOGDUMP\",\"LOGDUMP_INITIATOR\":\"HIDDEN_MENU\"}"));
        assertArrayEquals(new byte[] {1, 1, 1}, Watch.sent(agent).get(0));
        // a second start while this dump runs is refused
        assertNull(DebugSAMessageData.buildMsgData("{\"MSG_KEY\":\"START_LOGDUMP\",\"LOGDUMP_INITIATOR\":\"X\"}"));

        Watch.send(agent, new byte[] {1, 2, 0, 3, 2, 0, 0, 0});   // ACK, two packets follow
        assertEquals("1", responses().get(0).getStringExtra("success"));

        Watch.send(agent, transfer(0, "first part;"));
        Watch.send(agent, transfer(1, "second part"));
        List<byte[]> acks = Watch.sent(agent);
        assertEquals(2, acks.size());
        assertArrayEquals(new byte[] {0x42, 2, 0}, acks.get(1));

        Intent done = responses().get(1);
        assertEquals(2, done.getIntExtra("msgID", -1));
        assertEquals("1", done.getStringExtra("success"));
        File log = new File(done.getStringExtra("data"));
        assertEquals("first part;second part", new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
        // the dump is over: a new one may start
        assertNotNull(DebugSAMessageData.buildMsgData("{\"MSG_KEY\":\"START_LOGDUMP\",\"LOGDUMP_INITIATOR\":\"X\"}"));
    }

    @Test
    public void sensorDumpStopRefusedByTheWatchIsReportedAsFailed() {
        WearableConnectionManager manager = Watch.connect();
        DebugSAPServiceAgent agent = Watch.agent(DebugSAPServiceAgent.class);
        Watch.sent(agent);

        manager.sendMessageToChannel(12, DebugSAMessageData.buildMsgData("{\"MSG_KEY\":\"STOP_SENSOR_DUMP\"}"));
        Watch.sent(agent);
        Watch.send(agent, new byte[] {6, 0x0B, 1});     // NACK

        Intent result = responses().get(0);
        assertEquals(6, result.getIntExtra("msgID", -1));
        assertEquals("0", result.getStringExtra("success"));
    }
}
