package com.samsung.android.hostmanager.runestone;

import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.service.HostManager;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The context feed: a snapshot that says the phone is abroad goes to the watch through the
 * host-manager service's runestone agent.
 */
@RunWith(RobolectricTestRunner.class)
public class TpoContextProviderChangedReceiverTest {
    @After
    public void tearDown() {
        TestWatch.disconnect();
    }

    private static Bundle event(String context) {
        Bundle event = new Bundle();
        event.putString("tpo_context", context);
        event.putBoolean("is_trigger_context", true);
        event.putString("category", "place");
        event.putString("subcategory", "country");
        event.putLong("time", 1700000000000L);
        event.putLong("expired_time", 1700003600000L);
        return event;
    }

    /** Connects the watch, hands the events to the receiver as one snapshot and returns the first packet sent. */
    private static String sendSnapshot(Bundle... events) {
        Robolectric.buildService(HostManager.class).create();
        assertTrue(TestWatch.connectAndHandshake());
        final SAAgentV2 runestone = TestWatch.agent(RunestoneSAPService.class.getName());
        SAStandInWatch.takeMessages(runestone);

        ArrayList<Bundle> snapshot = new ArrayList<>(Arrays.asList(events));
        TestWatch.app().sendBroadcast(new Intent("com.samsung.android.rubin.context.TPO_CONTEXT_CHANGED")
                .setClassName(TestWatch.app(), TpoContextProviderChangedReceiver.class.getName())
                .putParcelableArrayListExtra("tpo_snapshot", snapshot));

        final List<byte[]> sent = new ArrayList<>();
        assertTrue(TestWatch.await(() -> sent.addAll(SAStandInWatch.takeMessages(runestone)) || !sent.isEmpty()));
        return new String(sent.get(0), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void foreignCountryIsSentToTheWatch() throws PackageManager.NameNotFoundException {
        // the context provider, another app, sends the snapshots
        assertTrue(TestWatch.app().getPackageManager().getReceiverInfo(
                new ComponentName(TestWatch.app(), TpoContextProviderChangedReceiver.class.getName()), 0).exported);
        String packet = sendSnapshot(event("FOREIGN_COUNTRY"));
        assertTrue(packet, packet.contains("FOREIGN_COUNTRY") && packet.contains("country"));
    }

    @Test
    public void aSkippedBedtimeEventLeavesTheTripAbroadInTheSameSnapshot() {
        // the daily sleep setting is off, so the bedtime event itself goes nowhere
        String packet = sendSnapshot(event("BEFORE_BEDTIME"), event("FOREIGN_COUNTRY"));
        assertTrue(packet, packet.contains("FOREIGN_COUNTRY"));
    }
}
