package com.samsung.android.modenplugin.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.android.modenplugin.activity.HMRootActivity;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.fullsetting.common.HMRadioButtonListFragment;
import com.samsung.android.modenplugin.activity.fullsetting.common.FullSettingsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's launch broadcasts, delivered to the receivers the manifest declares, open the root screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent deliver(Intent broadcast) {
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void settingsSubMenuOpensTheNamedScreenInTheRootOnlyWhenTheClassExists() {
        Intent started = deliver(new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_SETTINGS_SUB_MENU")
                .putExtra("host_class_name", "app.velvedex.BackgroundDataFragment"));
        assertEquals(HMRootActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("app.velvedex.BackgroundDataFragment", started.getStringExtra("showFragmentInSetting"));

        assertNull(deliver(new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_SETTINGS_SUB_MENU")
                .putExtra("host_class_name", "no.such.Fragment")));
    }

    @Test
    public void destinationsOfTheQuickConnectAndTtsLaunchesMapToTheRootsExtras() {
        String[][] cases = {
                {"texttempate", "fromTextTemplateLauncherReceiver"},
                {"callrejection", "fromCallrejectionLauncherReceiver"},
                {"updategm", "fromUpdateGMLauncherReceiver"},
                {"findmygear", "fromFindmygearLauncherReceiver"},
        };
        for (String action : new String[] {"com.samsung.android.plugin.launchactivity",
                "com.samsung.android.gearoplugin.ACTION_LAUNCH_TTS"}) {
            for (String[] c : cases) {
                Intent started = deliver(new Intent(action).putExtra("dest", c[0]).putExtra("deviceid", "AA:BB"));
                assertEquals(action + " " + c[0], "true", started.getStringExtra(c[1]));
                assertEquals("AA:BB", started.getStringExtra("deviceid"));
                assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
    }

    @Test
    public void notificationAndBackupLaunchesCarryTheDevice() {
        Intent started = deliver(new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_NOTIFICATION").putExtra("deviceid", "AA:BB"));
        assertEquals("true", started.getStringExtra("fromNotificationListLauncherReceiver"));
        assertEquals("AA:BB", started.getStringExtra("deviceid"));

        started = deliver(new Intent("com.samsung.android.hostmanager.OPEN_BACKUP_RESTORE_PAGE_THROUGH_NOTI")
                .putExtra("isBackupOrRestore", "restore").putExtra("deviceid", "AA:BB"));
        assertEquals(HMRootActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("restore", started.getStringExtra("isBackupOrRestore"));
    }

    @Test
    public void longPressOpensTheRootOnceUntilTheSettingRearmsIt() {
        FullSettingsUtil.setIsLaunch(true);
        Intent started = deliver(new Intent("com.samsung.android.hostmanager.ACTION_LAUNCH_LONGPRESS"));
        assertEquals("true", started.getStringExtra("fromLongPressLauncherReceiver"));
        assertNull(deliver(new Intent("com.samsung.android.hostmanager.ACTION_LAUNCH_LONGPRESS")));

        // the root screen opens the press-and-hold choice in the host that can show that screen
        Robolectric.buildActivity(HMRootActivity.class, started.putExtra("deviceid", "AA:BB")).create();
        shadowOf(Looper.getMainLooper()).idle();
        Intent choice;
        do {
            choice = shadowOf(app).getNextStartedActivity();
        } while (choice != null && !HMRadioButtonListFragment.class.getName().equals(choice.getStringExtra("class")));
        assertEquals(HMSecondFragmentActivity.class.getName(), choice.getComponent().getClassName());
        assertEquals(9, choice.getIntExtra("menu", 0));
        Robolectric.buildActivity(HMSecondFragmentActivity.class, choice).setup();
    }

    @Test
    public void backgroundDataSettingsNeedADevice() {
        assertNull(deliver(new Intent("com.samsung.android.gearoplugin.ACTION_BACKGROUND_DATA_SETTINGS")));
        Intent started = deliver(new Intent("com.samsung.android.gearoplugin.ACTION_BACKGROUND_DATA_SETTINGS").putExtra("deviceid", "AA:BB"));
        assertEquals(HMRootActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("app.velvedex.BackgroundDataFragment", started.getStringExtra("showFragmentInSetting"));
        assertEquals("AA:BB", started.getStringExtra("deviceid"));
    }
}
