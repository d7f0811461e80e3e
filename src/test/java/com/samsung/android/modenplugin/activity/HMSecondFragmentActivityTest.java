package com.samsung.android.modenplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.samsung.android.modenplugin.activity.setting.HMVelveDexActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The host asks for a settings screen: the root screen opens it in HMSecondFragmentActivity by its class extra. */
@RunWith(RobolectricTestRunner.class)
public class HMSecondFragmentActivityTest {
    /** The plug-in binds its own host-manager service: Robolectric creates it from the manifest entry. */
    @BeforeClass
    public static void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void unbindRealServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @After
    public void done() {
        HostSide.done(RuntimeEnvironment.getApplication());
    }

    @Test
    public void opensTheSettingsScreenNamedByTheHostForTheConnectedWatch() {
        Application app = RuntimeEnvironment.getApplication();
        HostSide.phone(app);
        HostSide.connectWatch(app, true);

        app.sendBroadcast(new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_SETTINGS_SUB_MENU")
                .setPackage(app.getPackageName()).putExtra("host_class_name", HMVelveDexActivity.class.getName()));
        HostSide.idle(1);
        Intent rootIntent = HostSide.started(app, HMRootActivity.class);
        Robolectric.buildActivity(HMRootActivity.class, rootIntent).setup();
        HostSide.idle(1);
        Intent intent = HostSide.started(app, HMSecondFragmentActivity.class);
        assertEquals(HMVelveDexActivity.class.getName(), intent.getStringExtra("class"));
        HMSecondFragmentActivity screen = Robolectric.buildActivity(HMSecondFragmentActivity.class, intent).setup().get();
        HostSide.idle(5);

        assertTrue(screen.fragment instanceof HMVelveDexActivity);
        List<String> shown = HostSide.texts(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("About band"));
        assertTrue(shown.toString(), shown.contains("Galaxy Fit (0001)"));
        assertTrue(shown.toString(), shown.contains("Device information"));
    }
}
