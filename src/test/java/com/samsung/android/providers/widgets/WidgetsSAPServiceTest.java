package com.samsung.android.providers.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.hostmanager.manager.ManagerUtils;
import com.samsung.android.hostmanager.setup.SetupManager;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.widgets.HMWidgetsLayout;
import com.samsung.android.modenplugin.activity.widgets.HMWidgetsLayoutAdapter;
import com.samsung.android.modenplugin.activity.widgets.HMWidgetsRecyclerViewHolder;
import com.samsung.android.providers.Watch;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Channel 15: the phone asks for the widget list; the watch's answer is stored and shown on the
 * widgets screen; the order set on the watch reaches the setup.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsSAPServiceTest {

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    /** The row at that place, laid out (a row may fill the list, so the list scrolls to it first). */
    private static HMWidgetsRecyclerViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        PluginHost.idle();
        return (HMWidgetsRecyclerViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void widgetsTheWatchAnswersAreShownAndOneCanBeRemoved() {
        PluginHost.connectWatch();
        SAAgentV2 agent = TestWatch.agent(WidgetsSAPService.class.getName());
        TestWatch.parserReady(agent);
        // the answer: the fixed widget 1 at place 1, Steps (id 2) at place 2 and Calendar (id 3) at place 3
        SAStandInWatch.sendMessage(agent, new byte[] {0, 1, 3, 3, 1, 2, 1, 3, 2, 2, 2, 3, 3, 2, 3});
        SetupManager setup = ManagerUtils.getSetupMgr(TestWatch.ADDRESS);
        assertTrue(TestWatch.await(() -> setup.getWidgetOrder().size() == 2));

        Activity screen = PluginHost.openScreen(HMWidgetsLayout.class, null);
        RecyclerView list = screen.findViewById(R.id.watchapp_listview);
        assertEquals(screen.getString(R.string.band_widget_name_Steps), row(list, 1).appName.getTextString());
        assertEquals(screen.getString(R.string.band_widget_name_calendar), row(list, 2).appName.getTextString());

        // Calendar is removed: it moves below the "add" header and Done leaves Steps alone on the watch
        row(list, 2).deleteIcon.performClick();
        TestWatch.advance(300);
        assertEquals(View.VISIBLE, row(list, 3).addIcon.getVisibility());
        // two widgets on the watch: the fixed one (id 1) at place 1 and Steps (id 2) at place 2
        assertEquals(Arrays.asList("2"), done(screen, agent, new byte[] {1, 1, 2, 3, 1, 2, 1, 3, 2, 2, 2}, setup));
        PluginHost.unbind();
    }

    @Test
    public void aSecondTapBeforeTheRowsAreRedrawnRemovesNoOtherWidget() {
        PluginHost.connectWatch();
        SAAgentV2 agent = TestWatch.agent(WidgetsSAPService.class.getName());
        TestWatch.parserReady(agent);
        SAStandInWatch.sendMessage(agent, new byte[] {0, 1, 3, 3, 1, 2, 1, 3, 2, 2, 2, 3, 3, 2, 3});
        SetupManager setup = ManagerUtils.getSetupMgr(TestWatch.ADDRESS);
        assertTrue(TestWatch.await(() -> setup.getWidgetOrder().size() == 2));

        Activity screen = PluginHost.openScreen(HMWidgetsLayout.class, null);
        RecyclerView list = screen.findViewById(R.id.watchapp_listview);
        View steps = row(list, 1).deleteIcon;
        steps.performClick();
        steps.performClick();   // before the rows are bound again
        TestWatch.advance(300);
        // Calendar (id 3) stays, at place 2
        assertEquals(Arrays.asList("3"), done(screen, agent, new byte[] {1, 1, 2, 3, 1, 2, 1, 3, 3, 2, 2}, setup));
        PluginHost.unbind();
    }

    @Test
    public void orderLeftOnTheScreenIsSentStoredAndShownAgain() {
        PluginHost.connectWatch();
        SAAgentV2 agent = TestWatch.agent(WidgetsSAPService.class.getName());
        TestWatch.parserReady(agent);
        // widget 1 at place 1, Heart rate (25), Steps (2), Calendar (3) at places 2 to 4; Weather (4) not shown
        SAStandInWatch.sendMessage(agent,
                new byte[] {0, 1, 5, 3, 1, 2, 1, 3, 25, 2, 2, 3, 2, 2, 3, 3, 3, 2, 4, 3, 4, 2, 0});
        SetupManager setup = ManagerUtils.getSetupMgr(TestWatch.ADDRESS);
        assertTrue(TestWatch.await(() -> setup.getWidgetOrder().size() == 3));

        Activity screen = PluginHost.openScreen(HMWidgetsLayout.class, null);
        RecyclerView list = screen.findViewById(R.id.watchapp_listview);
        HMWidgetsLayoutAdapter adapter = (HMWidgetsLayoutAdapter) list.getAdapter();
        adapter.onItemMove(3, 2);   // Calendar dragged to the top
        adapter.onItemMove(2, 1);
        adapter.drop(1);
        PluginHost.idle();
        // the fixed widget 1 at 1, then by id: Steps (2) 4th, Calendar (3) 2nd, Heart rate (25) 3rd
        assertEquals(Arrays.asList("3", "25", "2"), done(screen, agent,
                new byte[] {1, 1, 4, 3, 1, 2, 1, 3, 2, 2, 4, 3, 3, 2, 2, 3, 25, 2, 3}, setup));

        screen = PluginHost.openScreen(HMWidgetsLayout.class, null);
        list = screen.findViewById(R.id.watchapp_listview);
        int[] names = {R.string.band_widget_name_calendar, R.string.band_widget_name_Heart_rate,
                R.string.band_widget_name_Steps};
        for (int i = 0; i < names.length; i++) {
            assertEquals(screen.getString(names[i]), row(list, i + 1).appName.getTextString());
        }
        row(list, 3).deleteIcon.performClick();   // Steps
        TestWatch.advance(300);
        row(list, 5).addIcon.performClick();      // Weather
        TestWatch.advance(300);
        // Calendar 2nd, Weather (4) 4th, Heart rate 3rd
        assertEquals(Arrays.asList("3", "25", "4"), done(screen, agent,
                new byte[] {1, 1, 4, 3, 1, 2, 1, 3, 3, 2, 2, 3, 4, 2, 4, 3, 25, 2, 3}, setup));
        PluginHost.unbind();
    }

    /**
     * Presses Done and checks the packet the watch gets; the stored widgets must be ordered 1, 2, ...
     * in the order returned.
     */
    private static List<String> done(Activity screen, SAAgentV2 agent, byte[] packet, SetupManager setup) {
        SAStandInWatch.takeMessages(agent);
        screen.findViewById(R.id.done_btn).performClick();
        List<byte[]> sent = new ArrayList<>();
        assertTrue(TestWatch.await(() -> sent.addAll(SAStandInWatch.takeMessages(agent))));
        assertArrayEquals(packet, sent.get(0));
        List<String> ids = new ArrayList<>();
        for (WidgetOrderList stored : setup.getWidgetOrder()) {
            assertEquals(ids.size() + 1, stored.getOrder());
            ids.add(stored.getWidgetID());
        }
        return ids;
    }

    @Test
    public void widgetOrderSetOnTheWatchIsApplied() {
        Watch.connectAndHandshake("SM-R370");
        WidgetsSAPService agent = Watch.agent(WidgetsSAPService.class);
        TestWatch.parserReady(agent);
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

    @Test
    public void anAnswerParsedAfterAnotherDevicesPacketIsStoredForItsOwnWatch() {
        Watch.connectAndHandshake("SM-R370");
        WidgetsSAPService agent = Watch.agent(WidgetsSAPService.class);
        TestWatch.parserReady(agent);
        PacketParser parser = org.robolectric.util.ReflectionHelpers.getField(agent, "mReceiveParser");
        android.os.Handler looper = org.robolectric.util.ReflectionHelpers.getField(parser, "mHandler");
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        looper.post(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // this watch's answer (Weather, id 4, at place 2), then a packet from another device, both
        // before the parser thread gets to the first
        parser.receivePacket(new byte[] {0, 1, 2, 3, 1, 2, 1, 3, 4, 2, 2}, SAStandInWatch.ADDRESS);
        parser.receivePacket(new byte[] {5}, "02:00:00:5A:00:02");
        busy.countDown();
        SetupManager setup = ManagerUtils.getSetupMgr(SAStandInWatch.ADDRESS);
        assertTrue(Watch.await(() -> setup.getWidgetOrder().size() == 1
                && "4".equals(setup.getWidgetOrder().get(0).getWidgetID())));
    }

    @Test
    public void aWatchThatComesBackThroughAnUpdateGetsItsAnswerStored() {
        Watch.connectAndHandshake("SM-R370");
        Watch.agent(WidgetsSAPService.class).releaseAgent();
        // a new agent, whose search has found no watch yet
        WidgetsSAPService agent = new WidgetsSAPService(Watch.app());
        TestWatch.parserReady(agent);
        SAStandInWatch.disconnect();
        Watch.idle();
        SAStandInWatch.connect();   // the peer comes through onPeerAgentsUpdated
        Watch.idle();

        Watch.send(agent, new byte[] {0, 1, 2, 3, 1, 2, 1, 3, 4, 2, 2});
        SetupManager setup = ManagerUtils.getSetupMgr(SAStandInWatch.ADDRESS);
        assertTrue(Watch.await(() -> setup.getWidgetOrder().size() == 1
                && "4".equals(setup.getWidgetOrder().get(0).getWidgetID())));
    }
}
