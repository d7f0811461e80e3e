package com.samsung.android.pushHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The push registration tells the host manager's receiver how it went, even when no token comes. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationIntentServiceTest {
    @Test
    public void outcomeReachesTheReceiverThatHoldsTheHostManagerPermission() {
        Context context = RuntimeEnvironment.getApplication();
        final List<Intent> received = new ArrayList<>();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("REGISTRATION_COMPLETE"),
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null,
                Context.RECEIVER_NOT_EXPORTED);

        Robolectric.buildIntentService(RegistrationIntentService.class, new Intent()).create().handleIntent();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        // no push project is set up here, so there is no token to hand on
        assertTrue(received.get(0).hasExtra("TOKEN_EXTRA"));
        assertNull(received.get(0).getStringExtra("TOKEN_EXTRA"));
    }
}
