package com.samsung.android.modenplugin.pm.usegearagain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** "Use your watch again": reminders after 15, 7 and 8 days of disconnection, stopped by a connection. */
@RunWith(RobolectricTestRunner.class)
public class UseZallaNoReceiverTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void deliver(Intent broadcast) {
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Fires the pending reminder alarm; returns the days from now to the following one (0: none). */
    private long fire() throws Exception {
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        return next == null ? 0 : Math.round((next.getTriggerAtMs() - System.currentTimeMillis()) / (double) DAY);
    }

    private String shownText() {
        Notification n = shadowOf(notifications).getNotification(910);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void remindersFollowTheDisconnectionUntilTheWatchComesBack() throws Exception {
        long before = System.currentTimeMillis();
        deliver(new Intent("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED").putExtra("device_address", "AA:BB"));
        assertEquals(15, Math.round((alarms.peekNextScheduledAlarm().getTriggerAtMs() - before) / (double) DAY));
        assertEquals("AA:BB", app.getSharedPreferences("use_gear_again", Context.MODE_PRIVATE).getString("device_address", null));

        assertEquals(7, fire());
        assertTrue(shownText(), shownText().contains("15"));
        assertEquals(8, fire());
        assertTrue(shownText(), shownText().contains("22"));
        String second = shownText();
        assertEquals(0, fire());
        assertTrue(!second.equals(shownText()));

        deliver(new Intent("com.samsung.android.wearable.action.WEARABLE_DEVICE_CONNECTED"));
        assertNull(shownText());
        assertEquals(1, app.getSharedPreferences("use_gear_again", Context.MODE_PRIVATE).getInt("type", 0));
    }

    @Test
    public void alarmChangeRearmsTheStoredReminder() {
        deliver(new Intent("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED"));
        long at = alarms.getNextScheduledAlarm().getTriggerAtMs();
        assertNull(alarms.peekNextScheduledAlarm());
        deliver(new Intent("com.samsung.gearplugin.action.ALARM_CHANGED"));
        assertEquals(at, alarms.peekNextScheduledAlarm().getTriggerAtMs());
    }
}
