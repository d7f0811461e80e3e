package com.samsung.android.modenplugin.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.samsung.android.hostmanager.info.BandInfo;
import com.samsung.android.hostmanager.info.BandInfoManager;
import com.samsung.android.hostmanager.utils.Settings;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/** Broadcasts that only change stored state or hand on a broadcast of their own. */
@RunWith(RobolectricTestRunner.class)
public class StateReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        HostManagerUtils.setCurrentDeviceID(null);
        HostManagerUtils.setGotDeviceType(false);
    }

    private void deliver(Intent broadcast) {
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric's broadcast registry drops the data schemes of manifest filters, so a broadcast
     * that carries data goes to the receivers the package manager resolves from the manifest.
     */
    private void deliverWithData(Intent broadcast) throws Exception {
        int n = 0;
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(broadcast, 0)) {
            if (info.activityInfo.packageName.equals(app.getPackageName())) {
                ((BroadcastReceiver) Class.forName(info.activityInfo.name).getConstructor().newInstance()).onReceive(app, broadcast);
                n++;
            }
        }
        assertTrue("no receiver for " + broadcast, n > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int sent(String action) {
        int n = 0;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) n++;
        }
        return n;
    }

    @Test
    public void brightnessAvailabilityIsStoredAndRefreshesTheCardsOnlyWhenItChanges() {
        HostManagerUtils.setCurrentDeviceID("AA:BB");
        String refresh = "com.samsung.android.modenplugin.CARD_REFRESH";
        deliver(new Intent("com.samsung.android.modenplugin.CARD_REFRESH_AFTER_FOTA").putExtra("isRequired", true));
        assertTrue(HostManagerUtils.getBrightnessValueFromPlugin(app, "AA:BB"));
        assertEquals(1, sent(refresh));

        deliver(new Intent("com.samsung.android.modenplugin.CARD_REFRESH_IS_REQUIRED").putExtra("isRequired", true));
        assertEquals(1, sent(refresh));
        deliver(new Intent("com.samsung.android.modenplugin.CARD_REFRESH_IS_REQUIRED").putExtra("isRequired", false));
        assertFalse(HostManagerUtils.getBrightnessValueFromPlugin(app, "AA:BB"));
        assertEquals(2, sent(refresh));
    }

    @Test
    public void aWatchOfTheModenTypeNeedsNoBrightnessCard() {
        // the first-connection handshake stored the watch's model, which the setup info provider shows
        BandInfoManager.getInstance().addBandInfo("CC:DD", new BandInfo.Builder().setModelNumber("SM-R370").build());
        HostManagerUtils.setCurrentDeviceID("CC:DD");
        deliver(new Intent("com.samsung.android.modenplugin.CARD_REFRESH_AFTER_FOTA").putExtra("isRequired", true));
        assertFalse(HostManagerUtils.getBrightnessValueFromPlugin(app, "CC:DD"));
        assertEquals(0, sent("com.samsung.android.modenplugin.CARD_REFRESH"));
    }

    @Test
    public void daylightSavingAlarmAndBootSendTheTimeToTheWatch() {
        deliver(new Intent("com.samsung.android.modenplugin.DST_ALARM_TRIGGERRED"));
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(2, sent("com.samsung.android.modenplugin.DST_SEND_TIME_TO_BAND"));
    }

    @Test
    public void fullSyncAndFotaCheckDateAreRecorded() {
        deliver(new Intent("com.samsung.android.watchmanager.ACTION_FULL_SYNC_NEEDED"));
        assertEquals("true", app.getSharedPreferences("smart_manager_pref", Context.MODE_PRIVATE).getString("is_refresh_needed", null));

        Calendar day = Calendar.getInstance();
        day.set(2024, Calendar.MARCH, 5, 12, 0);
        deliver(new Intent("com.sec.android.fotaprovider.FOTA_CHECKED_DATE_UPDATE").putExtra("time", day.getTimeInMillis()));
        assertEquals("05/03/2024", Settings.System.getString(app, "FOTAPROVIDER_LAST_UPDATE_CHECK", null));
    }

    @Test
    public void removingAPackageDeletesItsCachedIcon() throws Exception {
        File icon = new File(app.getApplicationInfo().dataDir + "/files/com.example.app.png");
        icon.getParentFile().mkdirs();
        new FileOutputStream(icon).close();
        File other = new File(app.getApplicationInfo().dataDir + "/files/com.example.other.png");
        new FileOutputStream(other).close();
        deliverWithData(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.app")));
        assertFalse(icon.exists());
        assertTrue(other.exists());
    }
}
