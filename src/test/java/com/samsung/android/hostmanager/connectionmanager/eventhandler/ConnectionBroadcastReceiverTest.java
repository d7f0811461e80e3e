package com.samsung.android.hostmanager.connectionmanager.eventhandler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.connection.WearableConnectionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The connection controller's boot event (from the manifest): after boot the phone connects the
 * watch it uses again.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionBroadcastReceiverTest {
    @After
    public void tearDown() {
        TestWatch.disconnect();
    }

    private static int connectionReports() {
        int count = 0;
        for (Intent i : shadowOf(TestWatch.app()).getBroadcastIntents()) {
            if (WearableConnectionManager.SAP_STATUS_ACTION.equals(i.getAction())
                    && i.getIntExtra(WearableConnectionManager.SAP_STATUS_KEY, -1) == WearableConnectionManager.SAP_CONNECTED) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void bootConnectsTheWatchAgain() {
        assertTrue(TestWatch.connect());
        final int before = connectionReports();

        TestWatch.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(TestWatch.app().getPackageName()));

        assertTrue(TestWatch.await(() -> connectionReports() > before));
    }
}
