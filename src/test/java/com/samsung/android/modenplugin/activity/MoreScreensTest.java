package com.samsung.android.modenplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.backuprestore.HMBackupRestoreActivity;
import com.samsung.android.modenplugin.activity.backuprestore.HMBackupRestoreCloudActivity;
import com.samsung.android.modenplugin.activity.connection.AutoSwitchSettingActivity;
import com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures.HMQuickSettingsFragment;
import com.samsung.android.modenplugin.activity.fullsetting.displaysetting.HMFontListFragment;
import com.samsung.android.modenplugin.activity.notification.NotificationManageFragment;
import com.samsung.android.modenplugin.activity.setting.HMAccountAndCloudActivity;
import com.samsung.android.modenplugin.activity.setting.HMGearStorage;
import com.samsung.android.modenplugin.activity.setting.HMVelveDexActivity;
import com.samsung.android.modenplugin.activity.setting.SATokenTestFragment;
import com.samsung.android.modenplugin.activity.widgets.HMWidgetsLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The remaining screens that the host opens by name: each shows its page for the connected watch. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    @Before
    public void setUp() {
        // The phone lists the connected watch among its bonded devices (the about screen checks it).
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setBondedDevices(Collections.singleton(bt.getRemoteDevice(PluginHost.connectWatchWithSettings())));
    }

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    private static Activity open(Class<?> screen) {
        Activity shown = PluginHost.openScreen(screen, null);
        assertFalse(screen.getSimpleName() + " closed at once", shown.isFinishing());
        return shown;
    }

    @Test
    public void helpEntriesOpenTheSupportPages() {
        Activity help = open(MuseHelpFragmentActivity.class);
        help.findViewById(R.id.menu_faq).performClick();
        Uri page = shadowOf(PluginHost.app()).getNextStartedActivity().getData();
        assertEquals("https", page.getScheme());
        assertTrue(page.toString(), page.getQueryParameter("targetUrl") != null);
    }

    @Test
    public void autoSwitchShowsItsState() {
        Activity screen = open(AutoSwitchSettingActivity.class);
        TextView state = screen.findViewById(R.id.auto_switch_textView_switch);
        String before = state.getText().toString();
        screen.findViewById(R.id.switch_container).performClick();
        assertTrue(!before.equals(state.getText().toString()));
    }

    @Test
    public void aboutAndAccountScreensStayOpen() {
        open(HMVelveDexActivity.class);
        open(HMAccountAndCloudActivity.class);
    }

    @Test
    public void listScreensOpen() {
        assertEquals(PluginHost.app().getString(R.string.manage_notifications), open(NotificationManageFragment.class).getTitle().toString());
        open(HMWidgetsLayout.class);
        open(HMQuickSettingsFragment.class);
        open(HMFontListFragment.class);
    }

    @Test
    public void localBackupAndHiddenScreensOpen() {
        open(HMBackupRestoreActivity.class);
        open(HMBackupRestoreCloudActivity.class);
        open(HMGearStorage.class);
        open(SATokenTestFragment.class);
    }
}
