package fota.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.sdk.ppmt.PpmtReceiver;
import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;


/**
 * The marketing-push SDK's timed events: each event type gets one exact alarm to the declared
 * PpmtReceiver, carrying the event; a new time replaces it, cancel removes it. (What the receiver
 * does when the alarm goes off is followed by the push-card tests.)
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSchedulerTest {

    @Test
    public void eachEventTypeKeepsOneAlarmUntilCancelled() {
        Context context = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);
        Scheduler scheduler = ScheduleEvent.getScheduler();
        ScheduleEvent tracking = new ScheduleEvent.ScheduleEventBuilder()
                .setType(ScheduleEvent.ServiceEventType.SEND_TRACKING_DATA).putBoolean("is_retry", true).build();
        ScheduleEvent updated = new ScheduleEvent.ScheduleEventBuilder()
                .setType(ScheduleEvent.ServiceEventType.SEND_UPDATED_DATA).build();
        long at = System.currentTimeMillis() + 3_600_000L;

        scheduler.schedule(context, tracking, at);
        scheduler.schedule(context, updated, at + 1000);
        scheduler.schedule(context, tracking, at + 2000);
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, first.getType());
        assertEquals(at + 1000, first.getTriggerAtMs());

        scheduler.cancel(context, updated);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(at + 2000, alarm.getTriggerAtMs());
        Intent sent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(PpmtReceiver.class.getName(), sent.getComponent().getClassName());
        ScheduleEvent carried = ScheduleEvent.fromBundle(sent.getExtras());
        assertEquals(ScheduleEvent.ServiceEventType.SEND_TRACKING_DATA, carried.getType());
        assertTrue(carried.getExtras().getBoolean("is_retry"));
    }
}
