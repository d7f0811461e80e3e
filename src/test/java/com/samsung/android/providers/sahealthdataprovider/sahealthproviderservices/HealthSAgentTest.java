package com.samsung.android.providers.sahealthdataprovider.sahealthproviderservices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;

import com.google.gson.Gson;
import com.samsung.android.providers.Watch;
import com.samsung.android.providers.sahealthdataprovider.healthdataparsers.ConsolidatedSyncDataParser;
import com.samsung.android.providers.sahealthdataprovider.largedata.DataTransferHandler;
import com.samsung.android.providers.sahealthdataprovider.model.modendata.syncdata.ConsolidatedSyncData;
import com.samsung.android.providers.sahealthdataprovider.util.FunctionUtil;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

    @Test
    public void caloriesBurnedOfAFitReachTheHealthApp() {
        // a Fit's sync request: device info (model code 20), then one calories-burned record
        byte[] sync = {0x02, 2, 5, 2, 1, 20, 23, 0,
                0x70, 0, 0, 0, 0, 0x71, 0, 0, 0, 0, 0x72, 0, 0, 0, 0, 0x73, 0, 0, 0, 0, 0x74, 0, 0, 0, 0};
        ConsolidatedSyncData data = ConsolidatedSyncDataParser.INSTANCE.parseAndUpdateSyncDataForHealth(sync, "REQUEST", "SYNC_DATA");
        assertNotNull(data);
        assertTrue(new Gson().toJson(data.getBody()).contains("\"com.samsung.shealth.calories_burned\":[{"));
    }

    @Test
    public void healthDataForAModelOffTheSizeListGoesOutInOnePiece() throws Exception {
        // a watch whose model the size list does not name
        FunctionUtil.setConnectedDeviceInfo(true, "Galaxy Fit", "SM-R380", SAStandInWatch.ADDRESS, "Galaxy Fit (0001)");
        List<byte[]> sent = new CopyOnWriteArrayList<>();
        DataTransferHandler handler = new DataTransferHandler(1);
        handler.setListener(new DataTransferHandler.HealthDataCollector() {
            public byte[] aggregateToChunk(byte[] data, boolean isEnd) { return null; }
            public byte[] convertToSingleChunk(byte[] data, int offset) { return new byte[0]; }
            public void onError(int error) { }
            public void onReset() { }
            public void onSent() { }
            public byte[] makeLargeData(byte[] data, int chunkNumber, byte endChunk, byte req) { return data; }
            public void sendData(int id, byte[] buf) { sent.add(buf); }
            public void setLargeData(boolean isLarge) { }
            public void setLastChunkNumber(int chunkNumber) { }
            public void sendResponseToWearable(byte error) { }
        });
        Message msg = Message.obtain();
        msg.what = DataTransferHandler.MESSAGE_BYTE_SHEALTH_DATA;
        msg.obj = new byte[] {1, 2, 3};
        Thread send = new Thread(() -> handler.handleMessage(msg));
        send.setDaemon(true);
        send.start();
        send.join(5000);
        assertFalse("the send does not end", send.isAlive());
        assertEquals(1, sent.size());
        assertArrayEquals(new byte[] {1, 2, 3}, sent.get(0));
        handler.release();
    }
}
