package com.samsung.android.hostmanager.bandalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.aidl.BandAlarm;
import com.samsung.android.hostmanager.bandalarm.data.DBProvider;
import com.samsung.android.hostmanager.bandalarm.define.BandAlarmUIUpdater;
import com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The band alarm agent: on connection the phone fetches the watch's alarms into its store; alarms
 * added on the phone go to the watch and are kept once it accepts them, with a notice of the time until they
 * ring; the watch dismisses them.
 */
@RunWith(RobolectricTestRunner.class)
public class BandAlarmSAPServiceTest {
    private final TimeZone zone = TimeZone.getDefault();
    private SAAgentV2 agent;

    @Before
    public void connectAndSync() {
        TestWatch.forget(BandAlarmManager.class, "mInstance");
        TestWatch.forget(DBProvider.class, "mInstanceTable");
        assertTrue(TestWatch.connectAndHandshake());
        agent = TestWatch.agent(BandAlarmSAPService.class.getName());
        TestWatch.parserReady(agent);
        TestWatch.advance(1000);
        // the sync request (id 6) that follows the connection; the watch has alarms 1 (6:30, Mon-Fri) and 2 (9:15, off)
        assertEquals(0x06, watchReceives()[0]);
        SAStandInWatch.sendMessage(agent, new byte[] {0x46, 1, 2,
                0, 1, 1, 6, 2, 30, 3, 0x3E, 4, 1,
                0, 2, 1, 9, 2, 15, 3, 0x41, 4, 0});
        assertTrue(TestWatch.await(() -> alarms().size() == 2));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        TestWatch.disconnect();
    }

    private byte[] watchReceives() {
        final List<byte[]> got = new ArrayList<>();
        assertTrue(TestWatch.await(() -> got.addAll(SAStandInWatch.takeMessages(agent)) || !got.isEmpty()));
        return got.get(0);
    }

    private static List<BandAlarm> alarms() {
        List<BandAlarm> list = BandAlarmManager.getInstance().getAllBandAlarms();
        return list == null ? new ArrayList<>() : list;
    }

    private static BandAlarm weekdayAlarm(int hour, int minute) {
        BandAlarm alarm = new BandAlarm();
        alarm.setAlarmHour(hour);
        alarm.setAlarmMinute(minute);
        alarm.setRepeatValueAndDays(0x3E);
        alarm.setAlarmActive(true);
        return alarm;
    }

    @Test
    public void watchAlarmsAreStoredAndAnAlarmAddedOnThePhoneIsKeptOnceTheWatchAcceptsIt() {
        List<BandAlarm> stored = alarms();
        assertEquals(6, stored.get(0).getAlarmHour());
        assertEquals(30, stored.get(0).getAlarmMinute());
        assertEquals(0x3E, stored.get(0).getRepeatValue());
        assertTrue(stored.get(0).isAlarmActive());
        assertEquals(2, stored.get(1).getAlarmId());
        assertFalse(stored.get(1).isAlarmActive());

        IUHostManager.getInstance().addAlarmRequestFromUI(weekdayAlarm(7, 45));
        byte[] add = watchReceives();
        // add request with the first free id (3), 7:45, Mon-Fri, on
        assertEquals(0x00, add[0]);
        assertEquals(3, add[2]);
        assertEquals(7, add[4]);
        assertEquals(45, add[6]);
        assertEquals(0x3E, add[8]);

        SAStandInWatch.sendMessage(agent, new byte[] {0x40, 2, 3, 4, 1});
        // the parser thread stores the alarm and tells the screens, in its own time
        assertTrue(TestWatch.await(() -> alarms().size() == 3 && notice() != null));
        assertEquals(7, BandAlarmManager.getInstance().getBandAlarmByAlarmId(3).getAlarmHour());
        assertTrue(notice().getBooleanExtra(BandAlarmUIUpdater.EXTRA_SUCCESS, false));
    }

    @Test
    public void alarmThatTheWatchRefusesIsNotKept() {
        IUHostManager.getInstance().addAlarmRequestFromUI(weekdayAlarm(8, 0));
        byte[] add = watchReceives();
        SAStandInWatch.sendMessage(agent, new byte[] {0x40, 2, add[2], 4, 0});

        assertTrue(TestWatch.await(() -> TestWatch.lastBroadcast(BandAlarmUIUpdater.ACTION_ADD_ALARM_NOTIFICATION) != null));
        assertFalse(TestWatch.lastBroadcast(BandAlarmUIUpdater.ACTION_ADD_ALARM_NOTIFICATION)
                .getBooleanExtra(BandAlarmUIUpdater.EXTRA_SUCCESS, true));
        assertEquals(2, alarms().size());
    }

    @Test
    public void alarmThatIsAlreadySetIsNotSentAgain() {
        IUHostManager.getInstance().addAlarmRequestFromUI(weekdayAlarm(6, 30));
        TestWatch.idle();

        Intent ui = TestWatch.lastBroadcast(BandAlarmUIUpdater.ACTION_ADD_ALARM_NOTIFICATION);
        assertTrue(ui.getBooleanExtra(BandAlarmUIUpdater.EXTRA_ADD_ALARM_ALREADY_SET, false));
        assertTrue(SAStandInWatch.takeMessages(agent).isEmpty());
    }

    @Test
    public void alarmAddedAfterTheAgentWasReleasedIsReportedAsFailed() {
        agent.releaseAgent();
        IUHostManager.getInstance().addAlarmRequestFromUI(weekdayAlarm(8, 0));
        TestWatch.idle();

        assertFalse(notice().getBooleanExtra(BandAlarmUIUpdater.EXTRA_SUCCESS, true));
    }

    @Test
    public void releasedAgentEndsItsThreads() {
        Thread parser = ReflectionHelpers.getField(agent, "mReceiveParser");
        Thread handler = ReflectionHelpers.getField(agent, "mMsgHandlerThread");
        agent.releaseAgent();

        assertTrue(TestWatch.await(() -> !parser.isAlive() && !handler.isAlive()));
    }

    @Test
    public void alarmDismissedOnTheWatchIsTurnedOff() {
        SAStandInWatch.sendMessage(agent, new byte[] {0x04, 1, 1});

        assertTrue(TestWatch.await(() -> !BandAlarmManager.getInstance().getBandAlarmByAlarmId(1).isAlarmActive()
                && TestWatch.lastBroadcast(BandAlarmUIUpdater.ACTION_DISMISS_ALARM_NOTIFICATION) != null));
        Intent ui = TestWatch.lastBroadcast(BandAlarmUIUpdater.ACTION_DISMISS_ALARM_NOTIFICATION);
        assertEquals(1, ui.getIntExtra(BandAlarmUIUpdater.EXTRA_ALARM_ID, 0));
    }

    @Test
    public void laterSyncDeletesAlarmsTheWatchDroppedAndTakesItsOnOff() {
        TestWatch.app().sendBroadcast(new Intent("com.samsung.android.app.watchmanager.widget.SAPCONNECT"));
        TestWatch.idle();
        TestWatch.advance(1000);
        assertEquals(0x06, watchReceives()[0]);
        // the watch now has only alarm 2, switched on
        SAStandInWatch.sendMessage(agent, new byte[] {0x46, 1, 1, 0, 2, 1, 9, 2, 15, 3, 0x41, 4, 1});

        assertTrue(TestWatch.await(() -> alarms().size() == 1));
        assertEquals(2, alarms().get(0).getAlarmId());
        assertTrue(alarms().get(0).isAlarmActive());
    }

    /** The phone's local clock reads Tuesday 07:00 of this week: a zone whose offset takes now there. */
    private static void tuesdayAt7() {
        GregorianCalendar at = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        at.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
        at.set(Calendar.HOUR_OF_DAY, 7);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        TimeZone.setDefault(new SimpleTimeZone((int) (at.getTimeInMillis() - System.currentTimeMillis()), "Tuesday"));
    }

    /** Saves an alarm at hour:20 with these repeat days (Sunday 0x01 to Saturday 0x40), the watch takes it: the notice. */
    private Intent save(int hour, int days) {
        BandAlarm alarm = weekdayAlarm(hour, 20);
        alarm.setRepeatValueAndDays(days);
        IUHostManager.getInstance().addAlarmRequestFromUI(alarm);
        byte id = watchReceives()[2];
        SAStandInWatch.sendMessage(agent, new byte[] {0x40, 2, id, 4, 1});
        assertTrue(TestWatch.await(() -> notice() != null && notice().getIntExtra(BandAlarmUIUpdater.EXTRA_ALARM_ID, -1) == id));
        return notice();
    }

    private static Intent notice() {
        return TestWatch.lastBroadcast(BandAlarmUIUpdater.ACTION_ADD_ALARM_NOTIFICATION);
    }

    @Test
    public void noticeAfterSavingCountsToTheNextRepeatDay() {
        tuesdayAt7();
        // Sat+Sun+Mon: Saturday 08:20 is 4 days 1 hour 20 minutes away
        Intent notice = save(8, 0x40 | 0x01 | 0x02);
        assertEquals(4, notice.getIntExtra(BandAlarmUIUpdater.EXTRA_ADD_ALARM_AFTER_DAY, -1));
        assertEquals(1, notice.getIntExtra(BandAlarmUIUpdater.EXTRA_ADD_ALARM_AFTER_HOUR, -1));
        assertEquals(20, notice.getIntExtra(BandAlarmUIUpdater.EXTRA_ADD_ALARM_AFTER_MIN, -1));
        // Mon-Fri: today, 1 hour 20 minutes away
        notice = save(8, 0x3E);
        assertEquals(0, notice.getIntExtra(BandAlarmUIUpdater.EXTRA_ADD_ALARM_AFTER_DAY, -1));
        assertEquals(1, notice.getIntExtra(BandAlarmUIUpdater.EXTRA_ADD_ALARM_AFTER_HOUR, -1));
        // Tuesday 06:20, already passed today: next Tuesday, 6 days 23 hours 20 minutes away
        notice = save(6, 0x04);
        assertEquals(6, notice.getIntExtra(BandAlarmUIUpdater.EXTRA_ADD_ALARM_AFTER_DAY, -1));
        assertEquals(23, notice.getIntExtra(BandAlarmUIUpdater.EXTRA_ADD_ALARM_AFTER_HOUR, -1));
    }
}
