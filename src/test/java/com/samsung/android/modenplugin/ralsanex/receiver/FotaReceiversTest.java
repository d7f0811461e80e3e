package com.samsung.android.modenplugin.ralsanex.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.activity.HMRootActivity;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.modenplugin.ralsanex.activities.HMSUOTAProgressFragment;
import com.samsung.android.modenplugin.ralsanex.utils.Util;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The software-update broadcasts: notification taps, update flags and the install schedule. */
@RunWith(RobolectricTestRunner.class)
public class FotaReceiversTest {
    private static final String ACTION = "com.samsung.android.modenplugin.ralsanex.action.";
    private final Application app = PluginHost.app();

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    private Intent deliver(Intent broadcast) {
        app.sendBroadcast(broadcast);
        PluginHost.idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The tap on the host's update notification: an explicit broadcast whose state is in the "action" extra. */
    private Intent tap(String state) {
        return deliver(new Intent().setComponent(new ComponentName(app, RALSANEXNotificationEventReceiver.class))
                .putExtra("action", ACTION + state));
    }

    @Test
    public void notificationTapOpensTheProgressScreenOnlyWithTheWatchConnected() {
        PluginHost.bind();
        HostManagerUtils.setCurrentDeviceID("AA:BB:CC:DD:EE:FF");
        assertNull(tap("FOTA_UPDATE_AVAILABLE"));
        Intent started = tap("FOTA_UPDATE_COPYING");
        assertEquals(HMRootActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1001, started.getIntExtra("launch_mode", 0));

        PluginHost.connectWatch();
        for (String state : new String[] {"FOTA_UPDATE_AVAILABLE", "FOTA_READY_TO_INSTALL"}) {
            started = tap(state);
            assertEquals(HMSecondFragmentActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(HMSUOTAProgressFragment.class.getName(), started.getStringExtra("class"));
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
        assertNull(tap("FOTA_UPDATE_CHECKING"));
    }

    @Test
    public void updateStateBroadcastsOpenTheirScreens() {
        PluginHost.connectWatch();
        Intent started = deliver(new Intent(ACTION + "FOTA_UPDATE_DOWNLOADING"));
        assertEquals(HMSUOTAProgressFragment.class.getName(), started.getStringExtra("class"));
        started = deliver(new Intent(ACTION + "FOTA_UPDATE_COPYING"));
        assertEquals(HMRootActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1001, started.getIntExtra("launch_mode", 0));
    }

    @Test
    public void updateRequiredExtrasDecideTheUpdateTip() {
        HostManagerUtils.setCurrentDeviceID("AA:BB:CC:DD:EE:FF");
        String action = "com.samsung.android.gearoplugin.RALSANEX_UPDATED_REQUIRED";
        deliver(new Intent(action).putExtra("currentDeviceId", "AA:BB:CC:DD:EE:FF")
                .putExtra("preference_home_sw_update_dnsa.card_enable", true));
        assertFalse("the process still counts as closed", TipsSetting.canShow(app, TipsSetting.FROM_RALSANEX_UPDATE_TIP));
        deliver(new Intent(action).putExtra("currentDeviceId", "AA:BB:CC:DD:EE:FF")
                .putExtra("preference_fota_process.is_intentionally_closed", false));
        assertTrue(TipsSetting.canShow(app, TipsSetting.FROM_RALSANEX_UPDATE_TIP));
        deliver(new Intent(action).putExtra("currentDeviceId", "AA:BB:CC:DD:EE:FF")
                .putExtra("preference_fota_process.is_running", true));
        assertFalse(TipsSetting.canShow(app, TipsSetting.FROM_RALSANEX_UPDATE_TIP));
    }

    @Test
    public void completedUpdateCountsForTheRatingAndAsksForACardRefresh() {
        HostManagerInterface host = PluginHost.bind();
        HostManagerUtils.setCurrentDeviceID("AA:BB");
        String completed = "com.samsung.android.gearoplugin.RALSANEX_COMPLETED";
        deliver(new Intent(completed).putExtra("deviceid", "AA:BB"));
        assertEquals(0, HostManagerUtils.getHRPopUpPreference("AA:BB"));
        deliver(new Intent(completed).putExtra("deviceid", "AA:BB").putExtra("is_successful", true));
        assertEquals("2", host.getPreferenceWithFilename("AA:BB", "app_rating_count_pref", "app_rating_count"));
        assertTrue(host.getHMPreferenceBoolean("AA:BB", "cardRefreshAfterFota", "isRequired", false));
        assertEquals(1, HostManagerUtils.getHRPopUpPreference("AA:BB"));
        HostManagerUtils.setHRPopUpPreference("AA:BB", 2);
        deliver(new Intent(completed).putExtra("deviceid", "AA:BB").putExtra("is_successful", true));
        assertEquals(2, HostManagerUtils.getHRPopUpPreference("AA:BB"));
    }

    @Test
    public void forcedUpdateFlagIsKeptPerDevice() {
        deliver(new Intent("com.samsung.android.gearoplugin.RALSANEX_UPDATED").putExtra("forcefota", true).putExtra("deviceid", "AA:BB"));
        assertTrue(Util.isForceFotaRequired(app, "AA:BB"));
        assertFalse(Util.isForceFotaRequired(app, "CC:DD"));
        deliver(new Intent("com.samsung.android.gearoplugin.RALSANEX_UPDATED").putExtra("deviceid", "AA:BB"));
        assertFalse(Util.isForceFotaRequired(app, "AA:BB"));
    }

    @Test
    public void scheduleAndBootAskTheHostToScheduleTheInstall() {
        deliver(new Intent("com.samsung.android.modenplugin.SCHEDULE_RALSANEX_UPDATE").putExtra("deviceid", "AA:BB"));
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent first = null, second = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.samsung.android.modenplugin.SCHEDULE_RALSANEX_AUTO_INSTALL".equals(i.getAction())) {
                if (first == null) first = i; else second = i;
            }
        }
        assertEquals("AA:BB", first.getStringExtra("deviceid"));
        assertFalse(first.getBooleanExtra("is_rescheduled", true));
        assertTrue(second.getBooleanExtra("is_rescheduled", false));
    }
}
