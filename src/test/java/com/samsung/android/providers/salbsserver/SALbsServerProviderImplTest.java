package com.samsung.android.providers.salbsserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.samsung.android.providers.Watch;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** Channel 4: the watch asks the location server for the phone's location settings. */
@RunWith(RobolectricTestRunner.class)
public class SALbsServerProviderImplTest {

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    /** GPS on and network location off; the watch asks for the service and gets its agent. */
    private static SAAgentV2 connectedAgent() {
        LocationManager locations = (LocationManager) Watch.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        // the watch asks for the service; the framework makes the agent from its profile
        Watch.freshProcess();
        SAStandInWatch.connect();
        SAStandInWatch.requestServiceConnection(Watch.app(), SALbsServerProviderImpl.class.getName());
        Watch.await(() -> SAStandInWatch.getAgent(SALbsServerProviderImpl.class.getName()) != null);
        SAAgentV2 agent = SAStandInWatch.getAgent(SALbsServerProviderImpl.class.getName());
        assertNotNull(agent);
        // the agent drops what comes before its handler thread has made the handler
        Watch.await(() -> ReflectionHelpers.getField(agent, "mProvideHandler") != null);
        return agent;
    }

    @Test
    public void locationSettingsRequestIsAnsweredWithTheProvidersState() {
        SAAgentV2 agent = connectedAgent();

        Watch.send(agent, new byte[] {(byte) 0x86, 0});
        // the agent's first message waits 100 ms on its handler thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        List<byte[]> sent = Watch.sentUntil(agent, m -> m.length > 0 && m[0] == (byte) 0xC6);

        // GPS on (2), network location off (1)
        assertArrayEquals(new byte[] {(byte) 0xC6, 2, 0x47, 2, 0x48, 1}, sent.get(sent.size() - 1));
    }

    @Test
    public void locationSettingsRequestOnTheServiceConnectionIsAnswered() {
        SAAgentV2 agent = connectedAgent();

        // the request comes on the service channel, not as a message
        SAStandInWatch.sendOnChannel(agent, SALbsServerProviderImpl.LBSSERVER_CHANNEL_ID, new byte[] {(byte) 0x86, 0});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        List<byte[]> sent = Watch.sentUntil(agent, m -> m.length > 0 && m[0] == (byte) 0xC6);

        assertArrayEquals(new byte[] {(byte) 0xC6, 2, 0x47, 2, 0x48, 1}, sent.get(sent.size() - 1));
    }

    @Test
    public void locationRequestOnTheServiceConnectionIsHandled() {
        shadowOf(Watch.app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        SAAgentV2 agent = connectedAgent();

        // location start (type 1 at byte 3) by GPS (method 1 at byte 5), interval 1 s, no batching
        byte[] request = new byte[16];
        request[0] = (byte) 0x81;
        request[3] = 1;
        request[5] = 1;
        request[7] = 1;
        SAStandInWatch.sendOnChannel(agent, SALbsServerProviderImpl.LBSSERVER_CHANNEL_ID, request);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        List<byte[]> sent = Watch.sentUntil(agent, m -> m.length > 0 && m[0] == (byte) 0xC1);

        // the start is answered with the GPS provider's state: enabled (3) for method 1
        org.junit.Assert.assertFalse("no reply to the location request", sent.isEmpty());
        byte[] reply = sent.get(sent.size() - 1);
        org.junit.Assert.assertEquals((byte) 0xC1, reply[0]);
        org.junit.Assert.assertEquals(3, reply[5]);
        org.junit.Assert.assertEquals(1, reply[7]);
    }

    @Test
    public void pdcRequestOnTheServiceConnectionEnablesPdc() {
        shadowOf(Watch.app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        SAAgentV2 agent = connectedAgent();

        // an exercise runs (start 1, type 1 at bytes 3 and 5), then the watch turns PDC on (1 at byte 3)
        SAStandInWatch.sendOnChannel(agent, SALbsServerProviderImpl.LBSSERVER_CHANNEL_ID, new byte[] {(byte) 0x83, 0, 0, 1, 0, 1});
        SAStandInWatch.sendOnChannel(agent, SALbsServerProviderImpl.LBSSERVER_CHANNEL_ID, new byte[] {(byte) 0x85, 0, 0, 1});
        // requests are handled in order: once the settings reply is out, the PDC request was handled
        SAStandInWatch.sendOnChannel(agent, SALbsServerProviderImpl.LBSSERVER_CHANNEL_ID, new byte[] {(byte) 0x86, 0});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Watch.sentUntil(agent, m -> m.length > 0 && m[0] == (byte) 0xC6);

        org.junit.Assert.assertTrue("PDC not enabled", (Boolean) ReflectionHelpers.getField(agent, "isPdcEnabled"));
    }
}
