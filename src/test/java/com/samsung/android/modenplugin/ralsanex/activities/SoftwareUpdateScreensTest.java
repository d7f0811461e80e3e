package com.samsung.android.modenplugin.ralsanex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.ralsanex.utils.FotaPreferenceValues;
import com.samsung.android.modenplugin.ralsanex.utils.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The watch software update screens read and write the host's update state. */
@RunWith(RobolectricTestRunner.class)
public class SoftwareUpdateScreensTest {
    private HostManagerInterface host;

    @Before
    public void setUp() {
        PluginHost.connectWatchWithSettings();
        host = HostManagerInterface.getInstance();
    }

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    @Test
    public void automaticDownloadIsSwitchedForTheHost() {
        Activity settings = PluginHost.openScreen(HMSUOTASettingsFragment.class, null);
        boolean before = host.getDownloadUpdateAutomatically();
        settings.findViewById(R.id.download_updates_automatically_layout).performClick();
        assertEquals(!before, host.getDownloadUpdateAutomatically());
    }

    @Test
    public void lastUpdateShowsTheInstalledVersionAndSize() {
        Util.setFotaPreferencesList(Arrays.asList(
                new FotaPreferenceValues("0", "preference_fota_process.fota_last_success_update_size", "string", "3145728"),
                new FotaPreferenceValues("0", "preference_fota_process.fota_last_success_update_version", "string", "R370XXU0BTB2")));
        Activity settings = PluginHost.openScreen(HMSUOTASettingsFragment.class, null);
        settings.findViewById(R.id.last_update_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(PluginHost.app()).getNextStartedActivity();
        assertEquals(HMSUOTALastUpdateFragment.class.getName(), next.getStringExtra("class"));
        Activity last = PluginHost.open(HMSecondFragmentActivity.class, next);
        String version = ((TextView) last.findViewById(R.id.version_text)).getText().toString();
        String size = ((TextView) last.findViewById(R.id.size_text)).getText().toString();
        assertTrue(version, version.contains("R370XXU0BTB2"));
        assertTrue(size, size.contains("3"));
    }

    @Test
    public void progressAndResultScreensOpenForTheWatch() {
        for (Class<?> screen : new Class<?>[] {HMSUOTAProgressFragment.class, HMSUOTAInstallFragment.class,
                HMSUOTASoftwareUptodateFragment.class}) {
            assertFalse(screen.getSimpleName(), PluginHost.openScreen(screen, null).isFinishing());
        }
    }
}
