package com.samsung.android.modenplugin.activity.setting.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.AppCompatSecondFragmentActivity;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The watch's alarms: the empty list offers to add one, and a saved alarm goes to the watch. */
@RunWith(RobolectricTestRunner.class)
public class AlarmScreensTest {
    @Before
    public void setUp() {
        PluginHost.connectWatchWithSettings();
    }

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    private static Activity openFrom(Intent started, Class<?> fragment) {
        assertEquals(AppCompatSecondFragmentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(fragment.getName(), started.getStringExtra("class"));
        return PluginHost.open(AppCompatSecondFragmentActivity.class, started);
    }

    @Test
    public void alarmAddedFromTheEmptyListIsSentToTheWatch() {
        Intent list = new Intent(PluginHost.app(), AppCompatSecondFragmentActivity.class).putExtra("class", AlarmListFragment.class.getName());
        Activity screen = openFrom(list, AlarmListFragment.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_alarms_screen).getVisibility());
        shadowOf(screen).clickMenuItem(R.id.add_menu);
        shadowOf(Looper.getMainLooper()).idle();
        Activity add = openFrom(shadowOf(PluginHost.app()).getNextStartedActivity(), AlarmAddFragment.class);

        SAAgentV2 alarms = SAStandInWatch.getAgent("com.samsung.android.hostmanager.bandalarm.sap.BandAlarmSAPService");
        SAStandInWatch.takeMessages(alarms);
        add.findViewById(R.id.save_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestWatch.await(() -> !SAStandInWatch.takeMessages(alarms).isEmpty()));
    }
}
