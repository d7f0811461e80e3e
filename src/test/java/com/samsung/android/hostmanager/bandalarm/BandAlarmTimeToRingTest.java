package com.samsung.android.hostmanager.bandalarm;

import static org.junit.Assert.assertEquals;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The notice after an alarm is saved tells the days, hours and minutes until it rings. */
@RunWith(RobolectricTestRunner.class)
public class BandAlarmTimeToRingTest {
    private final TimeZone zone = TimeZone.getDefault();
    private SAAgentV2 agent;

    @Before
    public void connectAndSync() {
        TestWatch.forget(BandAlarmManager.class, "mInstance");
        TestWatch.forget(DBProvider.class, "mInstanceTable");
        assertTrue(TestWatch.connectAndHandshake());
        agent = TestWatch.agent(BandAlarmSAPService.class.getName());
        TestWatch.advance(1000);
        assertEquals(0x06, watchReceives()[0]);
        // the watch has no alarms
        SAStandInWatch.sendMessage(agent, new byte[] {0x46, 1, 0});
        TestWatch.idle();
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
        BandAlarm alarm = new BandAlarm();
        alarm.setAlarmHour(hour);
        alarm.setAlarmMinute(20);
        alarm.setRepeatValueAndDays(days);
        alarm.setAlarmActive(true);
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
    public void noticeCountsToTheNextRepeatDay() {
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
