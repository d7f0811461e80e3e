package com.samsung.android.providers.sacalendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Intent;

import com.samsung.android.providers.Watch;
import com.samsung.android.providers.sacalendar.message.PacketConstructor;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Channel 8: calendar changes and alerts reach the watch; the watch dismisses on the phone. */
@RunWith(RobolectricTestRunner.class)
public class SACalendarProviderImplTest {

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    private static List<byte[]> awaitSent(SACalendarProviderImpl agent) {
        List<byte[]> out = new ArrayList<>();
        assertTrue(Watch.await(() -> out.addAll(Watch.sent(agent)) || !out.isEmpty()));
        return out;
    }

    /**
     * The explicit broadcast that the host service forwards, delivered to the manifest's receiver
     * (Robolectric would also hand an explicit intent to the host's dynamic receiver, which sends
     * it again).
     */
    private static void calendarBroadcast(String action) throws Exception {
        ComponentName receiver = new ComponentName(Watch.app(), SACalendarEventsBroadcastReceiver.class);
        assertNotNull(Watch.app().getPackageManager().getReceiverInfo(receiver, 0));
        new SACalendarEventsBroadcastReceiver().onReceive(Watch.app(), new Intent(action).setComponent(
                new ComponentName(Watch.app(), SACalendarEventsBroadcastReceiver.class)));
    }

    @Test
    public void calendarChangesReachTheWatchAndTheWatchDismissesAnAlert() throws Exception {
        Watch.connectAndHandshake("SM-R370");
        shadowOf(Watch.app()).grantPermissions(Manifest.permission.READ_CALENDAR);
        SACalendarProviderImpl agent = Watch.agent(SACalendarProviderImpl.class);
        Watch.sent(agent);

        // the host forwards the calendar's broadcasts to the receiver, which hands them to the agent
        calendarBroadcast("android.intent.action.PROVIDER_CHANGED");
        assertArrayEquals(PacketConstructor.calendarNoData(), awaitSent(agent).get(0));
        calendarBroadcast("com.android.calendar.NEED_UPDATE_ACTION");
        assertArrayEquals(PacketConstructor.dismissAlert(), awaitSent(agent).get(0));

        // the sync job that the start registers runs on a calendar change
        JobScheduler jobs = Watch.app().getSystemService(JobScheduler.class);
        assertEquals(1, jobs.getAllPendingJobs().stream().filter(j -> j.getId() == 998).count());
        Robolectric.buildService(SACalendarSyncJob.class).create().get().onStartJob(null);
        assertArrayEquals(PacketConstructor.calendarNoData(), awaitSent(agent).get(0));

        // the watch dismisses event 42 (id little-endian at bytes 4..11)
        Watch.send(agent, new byte[] {5, 0, 0, 0, 42, 0, 0, 0, 0, 0, 0, 0});
        assertTrue(Watch.await(() -> dismissed() != null));
        assertEquals(42L, dismissed().getLongExtra("eventid", 0));
        assertEquals("com.samsung.android.calendar", dismissed().getPackage());
    }

    private static Intent dismissed() {
        for (Intent i : shadowOf(Watch.app()).getBroadcastIntents()) {
            if ("com.samsung.accessory.saproviders.sacalendar.DISMISS_SNOOZE".equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }
}
