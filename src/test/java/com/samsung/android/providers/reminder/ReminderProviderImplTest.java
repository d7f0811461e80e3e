package com.samsung.android.providers.reminder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.providers.Watch;
import com.samsung.android.providers.reminder.utils.ReminderPacketConstructor;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Channel 14: reminders reach the agent through a scheduled job; the watch's actions go back. */
@RunWith(RobolectricTestRunner.class)
public class ReminderProviderImplTest {
    private static final String REMINDER = "com.samsung.android.app.reminder";

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    /** The reminder app's provider, as far as this app calls it. */
    public static class ReminderApp extends ContentProvider {
        static final List<String> calls = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            calls.add(method + " " + arg + " " + (extras == null ? null : extras.getString("device_address")));
            return new Bundle();
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void installReminderApp(long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = REMINDER;
        info.setLongVersionCode(versionCode);
        shadowOf(Watch.app().getPackageManager()).installPackage(info);
        Robolectric.setupContentProvider(ReminderApp.class, REMINDER);
        ReminderApp.calls.clear();
    }

    /** Runs the scheduled job as the job scheduler would, with the extras it was scheduled with. */
    private static void runJob(JobInfo job) throws Exception {
        ReminderJobService service = Robolectric.buildService(ReminderJobService.class).create().get();
        assertTrue(service.onStartJob(TestWatch.jobParameters(job.getId(), job.getExtras())));
    }

    private static Intent lastToReminderApp() {
        Intent last = null;
        for (Intent i : shadowOf(Watch.app()).getBroadcastIntents()) {
            if ("com.samsung.android.app.reminder.GEAR_DATA_RECEIVED".equals(i.getAction())) {
                last = i;
            }
        }
        return last;
    }

    @Test
    public void reminderJobRunsBehindTheNotificationSettingAndTheWatchDismissesOnThePhone() throws Exception {
        installReminderApp(140504002L);
        Watch.connectAndHandshake("SM-R370");
        ReminderProviderImpl agent = Watch.agent(ReminderProviderImpl.class);
        String reminder = new JSONObject().put("msgId", "reminder-notification-ind")
                .put("notification_id", 7).put("notification_time", 1700000000000L)
                .put("notification_header", "Dentist").put("notification_body", "at 10").toString();
        Intent fromApp = new Intent("com.samsung.android.app.reminder.DEVICE_DATA_RECEIVED")
                .putExtra("msgId", "reminder-notification-ind").putExtra("rep_data", reminder);
        ComponentName receiver = new ComponentName(Watch.app(), ReminderReceiver.class);
        assertNotNull(Watch.app().getPackageManager().getReceiverInfo(receiver, 0));
        new ReminderReceiver().onReceive(Watch.app(), fromApp.setComponent(receiver));

        JobInfo job = Watch.app().getSystemService(JobScheduler.class).getAllPendingJobs().stream()
                .filter(j -> j.getService().getClassName().equals(ReminderJobService.class.getName()))
                .findFirst().get();
        assertEquals(reminder, job.getExtras().getString("rep_data"));
                Watch.sent(agent);
        runJob(job);
        // the watch's notification settings do not list the reminder app: the reminder is dropped
        assertEquals(0, Watch.sent(agent).size());
        assertNull(lastToReminderApp());

        // the watch dismisses notification 7
        Watch.send(agent, ReminderPacketConstructor.getRequestPacket((byte) 2, 7));
        JSONObject dismissed = new JSONObject(lastToReminderApp().getStringExtra("received_data"));
        assertEquals("reminder-gear-notiaction-ind", dismissed.getString("msgId"));
        assertEquals(7, dismissed.getInt("notification_id"));
        // the watch opens notification 7 on the phone: the app shows it, the watch deletes it
        Watch.send(agent, new byte[] {4, 1, 7, 0, 0, 0});
        assertEquals("reminder-detailaction-ind",
                new JSONObject(lastToReminderApp().getStringExtra("received_data")).getString("msgId"));
        assertArrayEquals(ReminderPacketConstructor.getRequestPacket((byte) 1, 7), Watch.sent(agent).get(0));
    }

    @Test
    public void oldReminderAppIsNotToldOfDismissalsAndHearsOfDisconnects() {
        Watch.connectAndHandshake("SM-R370");
        ReminderProviderImpl agent = Watch.agent(ReminderProviderImpl.class);
        installReminderApp(140504001L);

        Watch.send(agent, ReminderPacketConstructor.getRequestPacket((byte) 2, 7));
        assertNull(lastToReminderApp());

        Watch.app().sendBroadcast(new Intent("com.samsung.android.wearable.action.WEARABLE_DEVICE_DISCONNECTED")
                .putExtra("device_address", SAStandInWatch.ADDRESS));
        Watch.idle();
        assertTrue(ReminderApp.calls.toString(), ReminderApp.calls.contains(
                "gear-method-command gear-update-connection-info " + SAStandInWatch.ADDRESS));
    }

    /** A reminder app whose provider answers no call with a bundle. */
    public static class SilentReminderApp extends ReminderApp {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            super.call(method, arg, extras);
            return null;
        }
    }

    @Test
    public void dismissalReachesAReminderAppThatAnswersNoBundle() throws Exception {
        installReminderApp(140504002L);
        Robolectric.setupContentProvider(SilentReminderApp.class, REMINDER);
        Watch.connectAndHandshake("SM-R370");
        ReminderProviderImpl agent = Watch.agent(ReminderProviderImpl.class);

        Watch.send(agent, ReminderPacketConstructor.getRequestPacket((byte) 2, 7));
        JSONObject dismissed = new JSONObject(lastToReminderApp().getStringExtra("received_data"));
        assertEquals(7, dismissed.getInt("notification_id"));
    }
}
