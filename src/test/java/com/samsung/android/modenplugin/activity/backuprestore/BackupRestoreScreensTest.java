package com.samsung.android.modenplugin.activity.backuprestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.connection.SAWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cloud backup and restore of the watch: sign-in first, the auto-backup choice, the information page. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreScreensTest {
    private String watch;

    @Before
    public void setUp() {
        watch = PluginHost.connectWatchWithSettings();
    }

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    private static Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(PluginHost.app()).getNextStartedActivity();
    }

    @Test
    public void backupPageAsksForTheAccountFirst() {
        Activity hub = PluginHost.openScreen(HMBackupRestoreCloudFragment.class, null);
        assertEquals(hub.getString(R.string.setting_backup_restore2), hub.getTitle().toString());
        hub.findViewById(R.id.backup_settings).performClick();
        assertEquals(SAWebViewActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void autoBackupIsKeptForTheWatchAndInformationIsOneTapAway() {
        Activity backup = PluginHost.openScreen(HMBackupCloudActivity.class, null);
        assertEquals("on by default", "true", HostManagerInterface.getInstance().getPreference(watch, "auto_cloud_backup"));
        backup.findViewById(R.id.auto_backup_layout).performClick();
        assertEquals("false", HostManagerInterface.getInstance().getPreference(watch, "auto_cloud_backup"));

        shadowOf(backup).clickMenuItem(R.id.backup_info);
        Intent info = next();
        assertEquals(HMBackuInfoActivity.class.getName(), info.getStringExtra("class"));
        assertFalse(PluginHost.open(HMSecondFragmentActivity.class, info).isFinishing());
    }

    @Test
    public void backupOfItemsThatAreAllEmptyCannotBeStarted() {
        Activity backup = PluginHost.openScreen(HMBackupCloudActivity.class, null);
        backup.sendBroadcast(new Intent("com.samsung.android.hostmanager.SYSTEM_SCLOUD_BACKUP_THROUGH_GEAR")
                .putExtra("what", 8002).putExtra("request", "bnr_backup_get_items")
                .putExtra("backupItems", "[{\"backup_item\":\"Alarm\",\"backup_size\":0,\"timestamp\":0}]"),
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        PluginHost.idle();
        assertFalse(backup.findViewById(R.id.backupNowButton).isEnabled());
    }

    @Test
    public void restoreAndStoragePagesOpen() {
        assertEquals(PluginHost.app().getString(R.string.restore_data),
                PluginHost.openScreen(HMRestoreCloudActivity.class, null).getTitle().toString());
        assertEquals(PluginHost.app().getString(R.string.manage_cloud_storage),
                PluginHost.openScreen(HMManageCloudStorageActivity.class, null).getTitle().toString());
    }

    @Test
    public void storagePageShowsTheBackupTotalOnce() {
        Activity storage = PluginHost.openScreen(HMManageCloudStorageActivity.class, null);
        storage.sendBroadcast(new Intent("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR")
                .putExtra("what", 8004).putExtra("request", "bnr_restore_get_devices_list")
                .putExtra("restore_items", "[{\"device_name\":\"Watch\",\"device_id\":\"d1\",\"timestamp\":0,"
                        + "\"total_size\":500,\"backup_item_list\":[{\"backup_item\":\"Alarm\",\"backup_size\":300,"
                        + "\"timestamp\":0},{\"backup_item\":\"Settings\",\"backup_size\":200,\"timestamp\":0}]}]"),
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER");
        PluginHost.idle();
        ListView list = storage.findViewById(R.id.cloudDeviceList);
        TextView size = list.getAdapter().getView(0, null, list).findViewById(R.id.deviceBackupSize);
        assertEquals("500 B", size.getText().toString());
    }
}
