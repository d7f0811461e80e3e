package timesync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.hostmanager.timesync.TimeSyncReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

/**
 * The host manager's start sets the daily time-sync alarm: repeating every 24 hours from local
 * midnight, delivered to the declared TimeSyncReceiver with the action it handles.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeSyncAlarmTest {

    @Test
    public void hostManagerStartSetsTheDailyAlarmToTheReceiver() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a fresh process: the alarm keeper is made again, on this test's application
        Field instance = TimeSyncAlarm.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Robolectric.buildService(HostManager.class).create();
        ShadowLooper.idleMainLooper();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent sent = shadowOf(a.operation).getSavedIntent();
            if ("com.samsung.android.modenplugin.ACTION_TIME_SYNC_WITH_MODEN".equals(sent.getAction())) {
                alarm = a;
            }
        }
        assertNotNull("no time-sync alarm", alarm);
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(24L * 60 * 60 * 1000, alarm.getIntervalMs());
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(0, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, start.get(Calendar.MINUTE));
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis());

        // the alarm's broadcast reaches the receiver declared in the manifest
        Intent sent = shadowOf(alarm.operation).getSavedIntent();
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(sent, 0);
        assertEquals(1, receivers.size());
        assertEquals(TimeSyncReceiver.class.getName(), receivers.get(0).activityInfo.name);
    }
}
