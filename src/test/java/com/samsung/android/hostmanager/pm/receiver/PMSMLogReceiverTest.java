package com.samsung.android.hostmanager.pm.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.providers.debug.DebugSAMessageData;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

/**
 * The log request (registered by the host-manager service): the connected watch is asked for a
 * log dump on the debug channel.
 */
@RunWith(RobolectricTestRunner.class)
public class PMSMLogReceiverTest {
    @After
    public void tearDown() {
        TestWatch.disconnect();
    }

    @Test
    public void logRequestAsksTheWatchForALogDump() {
        // a service that stopped before (another test's) has let its receivers go
        ServiceController<HostManager> service = Robolectric.buildService(HostManager.class).create();
        service.destroy();
        Robolectric.buildService(HostManager.class).create();
        assertTrue(TestWatch.connectAndHandshake());
        SAAgentV2 debug = TestWatch.agent("com.samsung.android.providers.debug.DebugSAPServiceAgent");
        SAStandInWatch.takeMessages(debug);

        TestWatch.app().sendBroadcast(new Intent("com.samsung.android.gearlog_sm_request"));
        TestWatch.idle();

        List<byte[]> sent = SAStandInWatch.takeMessages(debug);
        assertEquals(1, sent.size());
        assertArrayEquals(new byte[] {DebugSAMessageData.LOGDUMP_INIT, DebugSAMessageData.REQ_TYPE,
                DebugSAMessageData.START_LOGDUMP_VALUE}, sent.get(0));
    }
}
