package com.samsung.android.modenplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.modenplugin.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host opens the root screen for a connected watch. */
@RunWith(RobolectricTestRunner.class)
public class HMRootActivityTest {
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
    public void opensForTheDeviceIdAndShowsTheWatchTabsAndDrawer() {
        Application app = RuntimeEnvironment.getApplication();
        HostSide.phone(app);
        HostSide.connectWatch(app, true);

        Intent intent = new Intent(app, HMRootActivity.class).putExtra("deviceid", HostSide.WATCH);
        HMRootActivity root = Robolectric.buildActivity(HMRootActivity.class, intent).setup().get();
        HostSide.idle(5);

        assertEquals("Band", root.findViewById(R.id.watch_logo_view).getContentDescription());
        assertFalse("no disconnected banner", root.findViewById(R.id.menu_connection_info).isShown());
        TabLayout tabs = root.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Watch faces", tabs.getTabAt(1).getText());
        assertTrue(tabs.getTabAt(0).isSelected());
        ListView devices = root.findViewById(R.id.device_list);
        assertEquals(2, devices.getAdapter().getCount());
        assertEquals("[Galaxy Fit, Connected]", rowTexts(devices, 0));
        assertEquals("[Connect new device]", rowTexts(devices, 1));
        ListView options = root.findViewById(R.id.options_list);
        assertTrue(rowTexts(options, options.getAdapter().getCount() - 1).contains("About the app"));
    }

    private static String rowTexts(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return HostSide.texts(row).toString();
    }
}
