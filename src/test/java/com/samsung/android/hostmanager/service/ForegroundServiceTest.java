package com.samsung.android.hostmanager.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.uhm.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Without notification access the host-manager start brings up the foreground service, which
 * shows the notification-access warning.
 */
@RunWith(RobolectricTestRunner.class)
public class ForegroundServiceTest {
    @Test
    public void startWithoutNotificationAccessShowsTheWarningInTheForeground() {
        TestWatch.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(TestWatch.app().getPackageName()));
        TestWatch.idle();
        Intent foreground = null;
        for (Intent i; (i = shadowOf(TestWatch.app()).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(ForegroundService.class.getName())) {
                foreground = i;
            }
        }
        assertNotNull(foreground);

        ForegroundService service = Robolectric.buildService(ForegroundService.class, foreground).create().startCommand(0, 1).get();

        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown);
        assertEquals(TestWatch.app().getString(R.string.sbn_notification_access),
                shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("r.OTHER_NOTIFICATIONS", shown.getChannelId());
    }
}
