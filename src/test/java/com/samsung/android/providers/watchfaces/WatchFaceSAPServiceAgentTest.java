package com.samsung.android.providers.watchfaces;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.samsung.android.hostmanager.connection.WearableConnectionManager;
import com.samsung.android.providers.Watch;
import com.samsung.android.providers.WatchfaceSAMessageData;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Channel 6: the phone asks the watch for its face and sends the face the user picks. */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceSAPServiceAgentTest {

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    @Test
    public void faceIsAskedAfterTheHandshakeAndTheSelectionIsSent() {
        WearableConnectionManager manager = Watch.connectAndHandshake("SM-R370");
        WatchFaceSAPServiceAgent agent = Watch.agent(WatchFaceSAPServiceAgent.class);
        List<byte[]> out = Watch.sent(agent);
        assertArrayEquals(new byte[] {0}, out.get(out.size() - 1));   // the info request after the handshake
        // the watch's reply goes to the connection manager, which hands it on (nothing goes back)
        Watch.send(agent, new byte[] {0, 0, 3, 0, 2, 5, 0, 3, 2, 0});
        assertEquals(0, Watch.sent(agent).size());

        // the user picks another face on the phone: the watch is told
        manager.sendMessageToChannel(6, WatchfaceSAMessageData.buildMSGData("SELECTED_WF",
                "{\"WATCH_FACE_POSITION\":7,\"SAMPLER_POSITION\":1}"));
        assertArrayEquals(new byte[] {1, 2, 7, 0, 3, 1, 0}, Watch.sent(agent).get(0));
        assertNull(WatchfaceSAMessageData.buildMSGData("UNKNOWN", null));
        assertEquals(0, Watch.sent(agent).size());
    }
}
