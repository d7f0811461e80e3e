package com.samsung.android.providers.fullsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.hostmanager.setting.SettingManager;
import com.samsung.android.providers.Watch;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import app.resources3.DataSyncManager;
import messaging.MessageData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Channel 11: the watch's settings replies are parsed on the agent's own thread. */
@RunWith(RobolectricTestRunner.class)
public class FullSettingSAPServiceTest {
    private static final String WEAR = "com.samsung.android.modenplugin.intent.action.BAND_WEAR_STATUS";
    private static final String LEVEL = "com.samsung.android.app.watchmanager.widget.getwearablebatterystatus.LEVEL";
    private FullSettingSAPService agent;
    private Watch.Events manager;

    @Before
    public void setUp() {
        agent = Watch.request(FullSettingSAPService.class);
        manager = new Watch.Events();
        agent.setSAMessageCallBack(manager);
        agent.findPeers();
        Watch.idle();
        // the watch's first wear report, once the parser thread runs
        TestWatch.parserReady(agent);
        Watch.send(agent, new byte[] {34, 33, 0});
        assertTrue(Watch.await(() -> lastBroadcast(WEAR) != null));
    }

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    private NotificationManager notifications() {
        return (NotificationManager) DataSyncManager.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void batteryReportReachesWidgetAndLowBatteryAlertFollowsCharging() {
        assertEquals("[connected 11, ready 11]", manager.events.toString());

        Watch.send(agent, new byte[] {2, 5, 4, 6, 0});   // 4 %, not charging
        assertTrue(Watch.await(() -> lastBroadcast(LEVEL) != null));
        assertEquals(4, lastBroadcast(LEVEL).getIntExtra("batterylevel", -1));
        assertEquals(0, lastBroadcast(LEVEL).getIntExtra("chargingmode", -1));
        assertTrue(Watch.await(() -> shadowOf(notifications()).size() == 1));

        Watch.send(agent, new byte[] {2, 5, 5, 6, 1});   // charging: the alert goes
        assertTrue(Watch.await(() -> shadowOf(notifications()).size() == 0));

        Watch.send(agent, new byte[] {2, 5, 3, 6, 0});
        assertTrue(Watch.await(() -> shadowOf(notifications()).size() == 1));
        Watch.send(agent, new byte[] {49});               // the watch cleared its alert
        assertTrue(Watch.await(() -> shadowOf(notifications()).size() == 0));
    }

    @Test
    public void wearStatusIsBroadcastAndBadPacketsDoNotStopTheParser() {
        Watch.send(agent, new byte[0]);
        Watch.send(agent, new byte[] {2, 5});             // battery report cut short
        Watch.send(agent, new byte[] {34, 33, 1});
        assertTrue(Watch.await(() -> lastBroadcast(WEAR).getIntExtra("bandWearState", -1) == 1));
    }

    @Test
    public void longVibrationOfAFitIsKeptApartFromItsAlert() {
        Watch.connectAndHandshake("SM-R370");
        FullSettingSAPService fit = Watch.agent(FullSettingSAPService.class);
        TestWatch.parserReady(fit);
        // the Fit's full settings: vibration on, alert off, long vibration on
        Watch.send(fit, new MessageData.MessageBuilder().setFormat((byte) 1).setType((byte) 1)
                .setMessageId((byte) 32).setParamCount((byte) 19)
                .addByteParam((byte) 7, (byte) 0).addByteParam((byte) 12, (byte) 0).addByteParam((byte) 13, (byte) 0)
                .addByteParam((byte) 14, (byte) 0).addByteParam((byte) 15, (byte) 1).addByteParam((byte) 16, (byte) 5)
                .addShortParam((byte) 17, (short) 15)
                .addByteParam((byte) 35, (byte) 0).addByteParam((byte) 36, (byte) 0).addByteParam((byte) 37, (byte) 0)
                .addByteParam((byte) 39, (byte) 0).addByteParam((byte) 40, (byte) 1).addByteParam((byte) 38, (byte) 0)
                .addByteParam((byte) 8, (byte) 0).addByteParam((byte) 9, (byte) 0)
                .addShortParam((byte) 10, (short) 0).addShortParam((byte) 11, (short) 0)
                .addIntParam((byte) 43, 0).addByteParam((byte) 52, (byte) 0)
                .build().getPacket());
        assertTrue(Watch.await(() -> lastBroadcast("advanceFeatures") != null));
        SoundSetting sound = SettingManager.getInstance().getSoundSetting();
        assertEquals("true", sound.getIsVibration());
        assertEquals("true", sound.getmLongVibration());
        assertEquals("false", SettingManager.getInstance().getAdvancedFeatures().getAlertEnabled());
    }
}
