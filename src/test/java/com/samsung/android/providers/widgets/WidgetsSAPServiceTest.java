package com.samsung.android.providers.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.providers.Watch;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Channel 15: the phone asks for the widget list; the order set on the watch reaches the setup. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsSAPServiceTest {

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    @Test
    public void widgetOrderSetOnTheWatchIsApplied() {
        Watch.connectAndHandshake("SM-R370");
        WidgetsSAPService agent = Watch.agent(WidgetsSAPService.class);
        List<byte[]> out = Watch.sent(agent);
        assertArrayEquals(new byte[] {0}, out.get(out.size() - 1));

        // set info: three widgets; widget 1 is skipped, a malformed packet changes nothing
        Watch.send(agent, new byte[] {1, 1, 3, 3, 4, 2, 2, 3, 1, 2, 1, 3, 6, 2, 3});
        SetupManager setup = ManagerUtils.getSetupMgr(SAStandInWatch.ADDRESS);
        assertTrue(Watch.await(() -> setup.getWidgetOrder().size() == 2));
        Watch.send(agent, new byte[] {1, 1, 1, 9, 9, 9, 9});
        long settled = System.currentTimeMillis() + 5000;   // the malformed packet's turn on the worker threads
        Watch.await(() -> System.currentTimeMillis() >= settled);

        List<WidgetOrderList> order = setup.getWidgetOrder();
        assertEquals(2, order.size());
        assertEquals("4", order.get(0).getWidgetID());
        assertEquals(2, order.get(0).getOrder());
        assertEquals("6", order.get(1).getWidgetID());
        assertEquals(3, order.get(1).getOrder());
    }
}
