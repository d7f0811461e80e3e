package com.samsung.android.modenplugin.activity.setupwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMRootActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The setup wizard's steps after the agreement: account, auto backup, battery optimisation, completion. */
@RunWith(RobolectricTestRunner.class)
public class SetupWizardStepsTest {
    private final Application app = PluginHost.app();

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    private Intent nextStarted() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void next(Activity step) {
        step.findViewById(R.id.next_button_layout).performClick();
    }

    private static void previous(Activity step) {
        step.findViewById(R.id.prev_button_layout).performClick();
    }

    @Test
    public void skippingTheAccountTurnsCloudSettingsOffAndGoesOn() {
        HostManagerInterface host = PluginHost.bind();
        Intent in = new Intent().putExtra("deviceId", "AA:BB").putExtra("deviceid", "AA:BB");
        previous(Robolectric.buildActivity(SetupWizardSamsungAccount.class, in).setup().get());
        assertEquals("false", host.getPreferenceWithFilename("AA:BB", "scs_pref_HM", "scs_setting_value"));
        Intent started = nextStarted();
        assertEquals(SetupWizardBatteryOptimizingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("AA:BB", started.getStringExtra("deviceId"));

        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations("com.samsung.accessory", true);
        previous(Robolectric.buildActivity(SetupWizardSamsungAccount.class, in).setup().get());
        assertEquals(SetupWizardCompleteActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void autoBackupChoiceIsStoredForTheWatch() {
        HostManagerInterface host = PluginHost.bind();
        Activity step = Robolectric.buildActivity(SetupWizardAutoBackupSettingActivity.class,
                new Intent().putExtra("deviceId", "AA:BB")).setup().get();
        step.findViewById(R.id.auto_backup_layout).performClick();
        assertEquals("true", host.getPreference("AA:BB", "auto_cloud_backup"));
        next(step);
        Intent started = nextStarted();
        assertEquals(SetupWizardCompleteActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("AA:BB", started.getStringExtra("deviceid"));
    }

    @Test
    public void batteryStepAsksForTheExemptionWhileTheWatchIsConnected() {
        String watch = PluginHost.connectWatch();
        Intent in = new Intent().putExtra("deviceId", watch).putExtra("deviceid", watch);
        Activity step = Robolectric.buildActivity(SetupWizardBatteryOptimizingActivity.class, in).setup().get();
        next(step);
        Intent ask = shadowOf(step).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, ask.getAction());
        assertEquals("package:com.samsung.accessory", ask.getDataString());
        shadowOf(step).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(!step.isFinishing());
        shadowOf(step).receiveResult(ask, Activity.RESULT_OK, null);
        Intent started = nextStarted();
        assertEquals(SetupWizardCompleteActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(watch, started.getStringExtra("deviceid"));

        step = Robolectric.buildActivity(SetupWizardBatteryOptimizingActivity.class, in).setup().get();
        previous(step);
        assertTrue(app.getSharedPreferences("scs_pref_DOZE", 0).getBoolean("isCanceled", false));
        assertEquals(SetupWizardCompleteActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void batteryStepLeavesWhenTheWatchIsNotConnected() {
        PluginHost.bind();
        Activity step = Robolectric.buildActivity(SetupWizardBatteryOptimizingActivity.class,
                new Intent().putExtra("deviceId", "AA:BB")).setup().get();
        assertTrue(step.isFinishing());
    }

    @Test
    public void completionOpensTheRootScreenForTheWatch() {
        Robolectric.buildActivity(SetupWizardCompleteActivity.class, new Intent().putExtra("deviceid", "AA:BB")).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent root = shadowOf(app).getNextStartedActivity();
        assertEquals(HMRootActivity.class.getName(), root.getComponent().getClassName());
        assertEquals("AA:BB", root.getStringExtra("deviceid"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, root.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
