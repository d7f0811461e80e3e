package com.samsung.android.providers.findmyphone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

import com.samsung.android.hostmanager.R;
import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.utils.SAMessageDataPacketConstructor;
import com.samsung.android.providers.Watch;
import com.samsung.android.sdk.accessory.SAStandInWatch;
import com.samsung.android.sdk.cover.Scover;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Channel 2: the watch rings the phone, the alert screen shows, and the watch stops it again. */
@RunWith(RobolectricTestRunner.class)
public class FindMyDeviceSAPServiceTest {

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    @Test
    public void watchRingsThePhoneAndStopsTheAlert() {
        Watch.connectAndHandshake("SM-R370");
        FindMyDeviceSAPService agent = Watch.agent(FindMyDeviceSAPService.class);
        TestWatch.parserReady(agent);
        Watch.sent(agent);

        Watch.send(agent, new byte[] {0});     // find my phone: start alert
        List<byte[]> out = new ArrayList<>();
        assertTrue(Watch.await(() -> out.addAll(Watch.sent(agent)) || !out.isEmpty()));
        assertArrayEquals(SAMessageDataPacketConstructor.sendFindMyPhoneStartAlertResponse(0, 0), out.get(0));
        Intent alert = shadowOf(Watch.app()).getNextStartedActivity();
        assertNotNull(alert);
        assertEquals(SAFindMyPhoneProviderActivity.class.getName(), alert.getComponent().getClassName());

        // the alert screen rings until the watch says the phone was found
        SAFindMyPhoneProviderActivity screen =
                Robolectric.buildActivity(SAFindMyPhoneProviderActivity.class, alert).setup().get();
        assertFalse(screen.isFinishing());
        Watch.send(agent, new byte[] {1});     // stop alert
        out.clear();
        assertTrue(Watch.await(() -> out.addAll(Watch.sent(agent)) || !out.isEmpty()));
        assertArrayEquals(SAMessageDataPacketConstructor.sendFindMyPhoneStopAlertResponse(), out.get(0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void startAlertWithBluetoothOffIsRefused() {
        Watch.connectAndHandshake("SM-R370");
        FindMyDeviceSAPService agent = Watch.agent(FindMyDeviceSAPService.class);
        TestWatch.parserReady(agent);
        Watch.sent(agent);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);

        Watch.send(agent, new byte[] {0});     // find my phone: start alert
        List<byte[]> out = new ArrayList<>();
        assertTrue(Watch.await(() -> out.addAll(Watch.sent(agent)) || !out.isEmpty()));
        assertArrayEquals(SAMessageDataPacketConstructor.sendFindMyPhoneStartAlertResponse(1, -1), out.get(0));
        assertNull(shadowOf(Watch.app()).getNextStartedActivity());
    }

    /** A phone with the cover framework; no cover is attached, so it reports no cover state. */
    @Implements(value = Scover.class, isInAndroidSdk = false)
    public static class CoverFrameworkPhone {
        @Implementation
        protected void initialize(Context context) {
        }
    }

    @Test
    @Config(shadows = CoverFrameworkPhone.class, instrumentedPackages = "com.samsung.android.sdk.cover")
    public void withoutACoverTheAlertShowsItsSlider() {
        Watch.connectAndHandshake("SM-R370");
        SAFindMyPhoneProviderActivity screen = Robolectric.buildActivity(SAFindMyPhoneProviderActivity.class,
                new Intent(Watch.app(), SAFindMyPhoneProviderActivity.class)).setup().get();
        assertNotNull(screen.findViewById(R.id.tab_selector));
    }
}
