package com.samsung.android.providers.saalarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.samsung.android.providers.Watch;
import com.samsung.android.providers.saalarm.Utils.AlarmPacketConstructor;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import messaging.MessageData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** The clock's ringing alarm on the watch: palm-down mutes, stop reaches the watch, the watch snoozes. */
@RunWith(RobolectricTestRunner.class)
public class SAAlarmProviderImplTest {
    private static final String CLOCK = "com.samsung.sec.android.clockpackage.alarm.";

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    private static List<Intent> sent(String action) {
        return shadowOf(Watch.app()).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).collect(Collectors.toList());
    }

    private static byte[] watchAction(short action) {
        return new MessageData.MessageBuilder().setMessageId((byte) 1)
                .addShortParam((byte) 13, action).build().getPacket();
    }

    @Test
    public void ringingAlarmIsMutedStoppedAndSnoozedFromTheWatch() {
        Watch.freshProcess();
        Watch.app().sendBroadcast(new Intent(CLOCK + "ALARM_STARTED_IN_ALERT").putExtra("alertAlarmID", 5));
        Watch.idle();
        SAAlarmProviderImpl agent = Watch.agent(SAAlarmProviderImpl.class);
        // the agent asks the clock for its snooze version when it starts
        assertEquals("com.sec.android.app.clockpackage",
                sent("com.sec.android.clockpackage.REQUEST_ALARM_BACKUPVERSION").get(0).getPackage());
        // the clock's reply reaches the live agent through the security action receiver
        Watch.app().sendBroadcast(new Intent("android.intent.action.RESPONSE_ALARM_BACKUPVERSION")
                .putExtra("alarm_backupversion", 3));
        Watch.idle();
        assertEquals(3, agent.mUnlimitedSnoozeValue);

        Watch.app().sendBroadcast(new Intent("com.samsung.android.motion.PALM_DOWN"));
        assertArrayEquals(AlarmPacketConstructor.createAlertMutePacket(), Watch.sent(agent).get(0));

        Watch.app().sendBroadcast(new Intent(CLOCK + "ALARM_STOPPED_IN_ALERT").putExtra("alertAlarmID", 5));
        assertArrayEquals(AlarmPacketConstructor.createAlertStopPacket(5), Watch.sent(agent).get(0));

        Watch.send(agent, watchAction((short) 1));      // snooze
        List<Intent> stops = sent(CLOCK + "ALARM_STOP");
        assertEquals(1, stops.size());
        assertFalse(stops.get(0).getBooleanExtra("bDismiss", true));
        Watch.send(agent, watchAction((short) 0));      // dismiss
        assertTrue(sent(CLOCK + "ALARM_STOP").get(1).getBooleanExtra("bDismiss", false));
        Watch.send(agent, watchAction((short) 7));      // unknown action: nothing
        assertEquals(2, sent(CLOCK + "ALARM_STOP").size());
    }

    @Test
    public void palmDownMutesOnceWhenTheAlertIsAnnouncedTwice() {
        Watch.freshProcess();
        Watch.app().sendBroadcast(new Intent(CLOCK + "ALARM_STARTED_IN_ALERT").putExtra("alertAlarmID", 5));
        Watch.idle();
        SAAlarmProviderImpl agent = Watch.agent(SAAlarmProviderImpl.class);
        Watch.app().sendBroadcast(new Intent(CLOCK + "ALARM_STARTED_IN_ALERT").putExtra("alertAlarmID", 5));
        Watch.idle();
        Watch.sent(agent);

        Watch.app().sendBroadcast(new Intent("com.samsung.android.motion.PALM_DOWN"));
        List<byte[]> out = Watch.sent(agent);
        assertEquals(1, out.size());
        assertArrayEquals(AlarmPacketConstructor.createAlertMutePacket(), out.get(0));
    }
}
