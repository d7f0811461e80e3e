package com.samsung.android.providers.sacall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.samsung.android.providers.Watch;
import com.samsung.android.providers.sacall.message.CallPacketConstructor;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import messaging.MessageData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.util.List;

/** Channel 3: a ringing call is announced to the watch; the watch dials a number on the phone. */
@RunWith(RobolectricTestRunner.class)
public class SACallHandlerServiceTest {

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    @Test
    public void ringingCallIsAnnouncedAndTheWatchDials() {
        shadowOf(Watch.app()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_PHONE_STATE);
        Watch.connectAndHandshake("SM-R370");
        SACallHandlerService agent = Watch.agent(SACallHandlerService.class);
        Watch.sent(agent);

        TelephonyManager phone = Watch.app().getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "01012345678");
        // the watch hears whether call alerts are on; the phone app is not among the apps that
        // notify on the watch, so neither caller nor call state follows
        List<byte[]> out = Watch.sentUntil(agent, m -> (m[0] & 0x3F) == 8);
        assertEquals(1, out.size());
        assertArrayEquals(CallPacketConstructor.getCallEnableNotificationPacket(false), out.get(0));

        Watch.send(agent, new MessageData.MessageBuilder().setMessageId((byte) 13)
                .addStringParam((byte) 3, "0311234567").build().getPacket());
        Intent dial = shadowOf(Watch.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0311234567", dial.getDataString());
    }

    @Test
    public void clearAllAndWearStatusAreTakenOnlyFromThisApp() {
        Watch.request(SACallHandlerService.class);
        int found = 0;
        for (ShadowApplication.Wrapper w : shadowOf(Watch.app()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction("com.samsung.android.modenplugin.intent.action.CLEAR_ALL_WHEN_CONNECTED")
                    || w.intentFilter.hasAction("com.samsung.android.modenplugin.intent.action.CLEAR_ALL_WHEN_DISCONNECTED")) {
                assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
                found++;
            }
        }
        assertEquals(1, found);
    }
}
