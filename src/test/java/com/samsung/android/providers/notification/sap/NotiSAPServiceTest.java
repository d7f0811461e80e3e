package com.samsung.android.providers.notification.sap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.providers.Watch;
import com.samsung.android.providers.notification.data.DBProvider;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.NotiCapabilities;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.eventhandler.NotificationListener;
import com.samsung.android.providers.notification.packet.NotiConstructor;
import com.samsung.android.providers.notification.packet.PacketConstructor;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Channel 7, with the notification listener that the system binds: the watch answers the
 * capability request and asks the phone to open its notification settings.
 */
@RunWith(RobolectricTestRunner.class)
public class NotiSAPServiceTest {

    @After
    public void tearDown() {
        SAStandInWatch.reset();
    }

    private static Intent launched() {
        for (Intent i : shadowOf(Watch.app()).getBroadcastIntents()) {
            if ("com.samsung.android.gearoplugin.ACTION_LAUNCH_NOTIFICATION".equals(i.getAction())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void capabilitiesAreAskedAndKeptAndTheWatchOpensSettings() {
        Watch.connectAndHandshake("SM-R370");
        Robolectric.buildService(NotificationListener.class).create();
        NotiSAPService agent = Watch.agent(NotiSAPService.class);
        TestWatch.parserReady(agent);
        List<byte[]> out = Watch.sentUntil(agent, m -> m.length == 1 && m[0] == 13);
        assertArrayEquals(new byte[] {13}, out.get(out.size() - 1));

        // quick reply supported, icon size 40
        Watch.send(agent, new byte[] {13, 2, 3, 1, 6, 40});
        assertTrue(Watch.await(() -> NotificationData.getInstance().getNotiCapabilities() != null));
        NotiCapabilities capabilities = NotificationData.getInstance().getNotiCapabilities();
        assertTrue(capabilities.isSupportQuickReply());
        assertEquals(40, capabilities.getNotiIconSize());

        Watch.send(agent, new byte[] {17});
        assertTrue(Watch.await(() -> launched() != null));
        assertEquals(SAStandInWatch.ADDRESS, launched().getStringExtra("deviceid"));
        out = Watch.sentUntil(agent, m -> (m[0] & 0x3F) == 17);     // the watch gets its ACK
        assertEquals(17, out.get(out.size() - 1)[0] & 0x3F);
    }

    @Test
    public void aNotificationWithoutBodyLeavesTheStoreUsable() throws Exception {
        DBProvider store = DBProvider.getInstance(Watch.app(), "com.example.chat", "0");
        NotificationUnit unit = new NotificationUnit();
        unit.setWindowId("0|com.example.chat|1|null|10001");
        unit.setApplicationPackage("com.example.chat");
        unit.setContentText(null);     // an app whose body is not shown
        assertFalse(store.checkDuplicationNotification(unit));

        Thread add = new Thread(() -> store.addNotification(unit));
        add.setDaemon(true);
        add.start();
        add.join(5000);
        assertFalse("the store stays locked", add.isAlive());
    }

    @Test
    public void theIconReplyCarriesTheAskedUrlAndTheIcon() {
        NotificationUnit unit = new NotificationUnit();
        unit.setAppIconURL("a/1");     // as the watch asked for it
        unit.setAppIcon(new byte[] {5, 6});
        unit.setNotiComponent(NotiConstructor.makeAdditionInfoResponse());
        assertArrayEquals(new byte[] {0x43, 9, 3, 'a', '/', '1', 7, 2, 0, 0, 0, 5, 6},
                PacketConstructor.createModenPacket(unit));
    }

    @Test
    public void closingOneDevicesStoreLeavesAnotherDevicesUsable() {
        DBProvider.getInstance(Watch.app(), "SM-R370", "11:11:11:11:11:11");
        DBProvider.getInstance(Watch.app(), "SM-R380", "22:22:22:22:22:22").closeMemoryDbLock();
        assertNotNull(DBProvider.getInstance(Watch.app(), "SM-R370", "11:11:11:11:11:11").getAllNotifications());
    }
}
