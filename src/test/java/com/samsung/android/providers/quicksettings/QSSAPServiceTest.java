package com.samsung.android.providers.quicksettings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.samsung.android.providers.Watch;
import com.samsung.android.providers.quickmessages.QuickMessagesSAPService;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import app.resources3.DataSyncManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Channel 19: the phone asks a Galaxy Fit for its quick settings; the reply reaches the setup. */
@RunWith(RobolectricTestRunner.class)
public class QSSAPServiceTest {

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    @Test
    public void quickSettingsAreAskedAndTheReplyIsCommitted() {
        Watch.connectAndHandshake("SM-R370");
        QSSAPService agent = Watch.agent(QSSAPService.class);
        List<byte[]> out = Watch.sentUntil(agent, m -> m.length == 1 && m[0] == 0);
        assertArrayEquals(new byte[] {0}, out.get(out.size() - 1));

        File device = new File(DataSyncManager.getContext().getFilesDir(), SAStandInWatch.ADDRESS);
        // the reply: list changed, no entries (the parser thread takes it once it runs)
        assertTrue(Watch.await(() -> {
            Watch.send(agent, new byte[] {0, 1, 0});
            return new File(device, "quicksettings.xml").exists() && new File(device, "quicksettings_order.xml").exists();
        }));
    }

    @Test
    public void fitEHasNoQuickSettingsOrQuickMessages() {
        Watch.connectAndHandshake("SM-R375");
        Watch.idle();
        assertNull(SAStandInWatch.getAgent(QSSAPService.class.getName()));
        assertNull(SAStandInWatch.getAgent(QuickMessagesSAPService.class.getName()));
    }
}
