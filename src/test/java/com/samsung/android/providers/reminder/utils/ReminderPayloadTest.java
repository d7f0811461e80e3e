package com.samsung.android.providers.reminder.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;
import android.os.PersistableBundle;

import com.samsung.android.providers.Watch;
import com.samsung.android.providers.reminder.ReminderJobService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** The reminder app's payload on its way to the job: byte payloads go through a cache file, gzip or not. */
@RunWith(RobolectricTestRunner.class)
public class ReminderPayloadTest {

    /** The reminder jobs still pending, in the order they were scheduled. */
    private static List<JobInfo> pendingJobs() {
        return Watch.app().getSystemService(JobScheduler.class).getAllPendingJobs().stream()
                .filter(j -> j.getService().getClassName().equals(ReminderJobService.class.getName()))
                .collect(Collectors.toList());
    }

    /** Schedules one message and gives the extras of the job it made, the last one scheduled. */
    private static PersistableBundle scheduled(byte[] repData) {
        ReminderJobService.scheduleJob(Watch.app(), new Intent("com.samsung.android.app.reminder.DEVICE_DATA_RECEIVED")
                .putExtra("msgId", "reminder-list-req").putExtra("rep_data", repData));
        List<JobInfo> jobs = pendingJobs();
        return jobs.get(jobs.size() - 1).getExtras();
    }

    @Test
    public void gzipAndPlainPayloadsComeBackOnceAsTheSameJson() throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < 101; i++) {
            list.put(new JSONObject().put("id", i).put("title", "Reminder " + i));
        }
        String big = new JSONObject().put("msgId", "reminder-list-req").put("list", list).toString();
        assertTrue(GZipCompression.isCompressionRequired(big));
        list.remove(0);
        assertFalse(GZipCompression.isCompressionRequired(new JSONObject().put("list", list).toString()));

        PersistableBundle extras = scheduled(GZipCompression.compress(big));
        assertEquals(big, JsonUtils.getJsonFromCompression(Watch.app(), extras));
        // the cache file is consumed by the first read
        assertNull(JsonUtils.getJsonFromCompression(Watch.app(), extras));

        String small = "{\"msgId\":\"reminder-list-req\"}";
        assertEquals(small, JsonUtils.getJsonFromCompression(Watch.app(),
                scheduled(small.getBytes(StandardCharsets.UTF_8))));
    }

    @Test
    public void twoMessagesInQuickSuccessionAreBothKeptForDelivery() throws Exception {
        String first = "{\"msgId\":\"reminder-list-req\",\"list\":[1]}";
        String second = "{\"msgId\":\"reminder-list-req\",\"list\":[2]}";
        scheduled(first.getBytes(StandardCharsets.UTF_8));
        // the second message comes 100 ms later, before the first job has run
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        scheduled(second.getBytes(StandardCharsets.UTF_8));

        // neither job replaces the other
        List<JobInfo> jobs = pendingJobs();
        assertEquals(2, jobs.size());
        assertEquals(first, JsonUtils.getJsonFromCompression(Watch.app(), jobs.get(0).getExtras()));
        assertEquals(second, JsonUtils.getJsonFromCompression(Watch.app(), jobs.get(1).getExtras()));
    }
}
