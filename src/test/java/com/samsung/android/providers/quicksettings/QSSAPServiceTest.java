package com.samsung.android.providers.quicksettings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.hostmanager.setup.SetupManager;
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

/**
 * Channel 19: the phone asks a Galaxy Fit for its quick settings; the reply reaches the setup and
 * its order goes back to the watch.
 */
@RunWith(RobolectricTestRunner.class)
public class QSSAPServiceTest {

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    @Test
    public void quickSettingsAreAskedAndTheReplyIsCommittedAndSentBack() throws Exception {
        Watch.connectAndHandshake("SM-R370");
        QSSAPService agent = Watch.agent(QSSAPService.class);
        List<byte[]> out = Watch.sentUntil(agent, m -> m.length == 1 && m[0] == 0);
        assertArrayEquals(new byte[] {0}, out.get(out.size() - 1));

        File device = new File(DataSyncManager.getContext().getFilesDir(), SAStandInWatch.ADDRESS);
        SetupManager setup = ManagerUtils.getSetupMgr(SAStandInWatch.ADDRESS);
        // the reply: list changed, two entries, Do not disturb (1) at place 1 and Brightness (3) at place 2
        TestWatch.parserReady(agent);
        Watch.send(agent, new byte[] {0, 1, 2, 3, 1, 2, 1, 3, 3, 2, 2});
        assertTrue(Watch.await(() -> new File(device, "quicksettings_order.xml").exists()
                && setup.getQuickSettingsOrder().size() == 2));
        assertEquals("Brightness", setup.getQuickSettingsSetup().get(1).getmAppName());

        // the phone sends the committed order back to the watch (as the quick-settings screen's save does)
        IUHostManager.getInstance().setQuickSettingsOrderSetup(SAStandInWatch.ADDRESS, setup.getQuickSettingsOrder());
        out = Watch.sentUntil(agent, m -> m[0] == 1);
        assertArrayEquals(new byte[] {1, 1, 2, 3, 1, 2, 1, 3, 3, 2, 2}, out.get(out.size() - 1));
    }

    @Test
    public void fitEHasNoQuickSettingsOrQuickMessages() {
        Watch.connectAndHandshake("SM-R375");
        Watch.idle();
        assertNull(SAStandInWatch.getAgent(QSSAPService.class.getName()));
        assertNull(SAStandInWatch.getAgent(QuickMessagesSAPService.class.getName()));
    }

    @Test
    public void orderSetOnTheWatchReplacesTheStoredOrder() throws Exception {
        Watch.connectAndHandshake("SM-R370");
        QSSAPService agent = Watch.agent(QSSAPService.class);
        Watch.sentUntil(agent, m -> m.length == 1 && m[0] == 0);
        SetupManager setup = ManagerUtils.getSetupMgr(SAStandInWatch.ADDRESS);
        TestWatch.parserReady(agent);
        Watch.send(agent, new byte[] {0, 1, 2, 3, 1, 2, 1, 3, 3, 2, 2});
        assertTrue(Watch.await(() -> setup.getQuickSettingsOrder().size() == 2));

        // the watch swaps the two: Brightness (3) first, Do not disturb (1) second
        Watch.send(agent, new byte[] {1, 1, 2, 3, 1, 2, 2, 3, 3, 2, 1});
        assertTrue(Watch.await(() -> setup.getQuickSettingsOrder().size() == 2
                && setup.getQuickSettingsOrder().stream().anyMatch(o -> "1".equals(o.getappID()) && o.getOrder() == 2)));
    }

    @Test
    public void aQueuedArrayIsReadWhole() throws Exception {
        BufferStream buffer = new BufferStream();
        buffer.addbyteStream(new byte[] {0, 1, 2, 3});
        assertArrayEquals(new byte[] {0, 1, 2, 3}, buffer.readByte());
    }
}
