package com.samsung.android.providers.oobe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;

import com.samsung.android.providers.Watch;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import messaging.MessageData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The first-connection handshake on channel 1, and the provider that shows its result. */
@RunWith(RobolectricTestRunner.class)
public class OobeHandshakeTest {
    private static final Uri INFO = Uri.parse("content://com.samsung.anroid.providers.oobe.GetInfo/");

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    private static byte[] watchInfo(String binary, String modelName, String model, boolean initialised) {
        byte[] sku = new byte[14];
        Arrays.fill(sku, (byte) -1);
        return new MessageData.MessageBuilder().setMessageId((byte) 1)
                .addBytesParam((byte) 1, binary.getBytes())
                .addStringParam((byte) 2, modelName)
                .addBytesParam((byte) 3, model.getBytes())
                .addBooleanParam((byte) 4, initialised)
                .addBytesParam((byte) 5, "R9WN1234567".getBytes())
                .addBytesParam((byte) 6, sku)
                .build().getPacket();
    }

    private static int id(byte[] packet) {
        return packet[0] & 0x3F;
    }

    @Test
    public void watchInfoStatusAndSettingsRunAsAChainToReady() {
        OOBESapServiceAgent agent = Watch.request(OOBESapServiceAgent.class);
        Watch.Events manager = new Watch.Events();
        agent.findPeers();
        agent.setSAMessageCallBack(manager);

        List<byte[]> out = Watch.sent(agent);
        assertEquals(1, out.size());
        assertEquals(1, id(out.get(0)));
        assertEquals(2, out.get(0)[2]); // host OS: Android

        Watch.send(agent, watchInfo("R370XXU0BTA1", "Galaxy Fit", "SM-R370", true));
        out = Watch.sent(agent);
        assertEquals(1, out.size());
        assertEquals(2, id(out.get(0)));
        assertTrue(agent.getEulaStatus());

        Watch.send(agent, new MessageData.MessageBuilder().setMessageId((byte) 2)
                .addBooleanParam((byte) 1, true).addBooleanParam((byte) 2, false).addBooleanParam((byte) 3, true)
                .addBooleanParam((byte) 4, true).addBooleanParam((byte) 5, false).addBooleanParam((byte) 6, false)
                .build().getPacket());
        out = Watch.sent(agent);
        assertEquals(1, out.size());
        assertEquals(3, id(out.get(0)));

        Watch.send(agent, new MessageData.MessageBuilder().setMessageId((byte) 3)
                .addByteParam((byte) 1, (byte) 4).addByteParam((byte) 2, (byte) 1).build().getPacket());
        assertEquals(Arrays.asList("connected 1", "ready 1"), manager.events);

        // the provider shows what the watch told
        try (Cursor c = Watch.app().getContentResolver().query(
                Uri.withAppendedPath(INFO, SAStandInWatch.ADDRESS), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("R370XXU0BTA1", c.getString(c.getColumnIndexOrThrow(OobeInfoProvider.BINARY_VERSION)));
            assertEquals("Galaxy Fit", c.getString(c.getColumnIndexOrThrow(OobeInfoProvider.MODEL_NAME)));
            assertEquals("SM-R370", c.getString(c.getColumnIndexOrThrow(OobeInfoProvider.MODEL_NUMBER)));
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow(OobeInfoProvider.IS_INITIALISED)));
        }
        assertEquals("SM-R370", Watch.app().getSharedPreferences("bnr_deviceinfo", 0).getString("MODEL", null));
    }

    @Test
    public void unknownWatchHasNoRowAndUnknownMessagesAreDropped() {
        assertNull(Watch.app().getContentResolver().query(
                Uri.withAppendedPath(INFO, "02:00:00:00:00:99"), null, null, null, null));

        OOBESapServiceAgent agent = Watch.request(OOBESapServiceAgent.class);
        agent.findPeers();
        agent.setSAMessageCallBack(new Watch.Events());
        Watch.sent(agent);
        Watch.send(agent, new byte[] {9});          // no layout for id 9
        Watch.send(agent, new byte[] {1, 1});       // watch info cut short
        assertTrue(Watch.sent(agent).isEmpty());
        assertTrue(!agent.getEulaStatus());
    }
}
