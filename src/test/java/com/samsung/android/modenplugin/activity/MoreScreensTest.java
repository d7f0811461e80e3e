package com.samsung.android.modenplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.service.IUHostManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.NSHostManager;
import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.backuprestore.HMBackupRestoreActivity;
import com.samsung.android.modenplugin.activity.backuprestore.HMBackupRestoreCloudActivity;
import com.samsung.android.modenplugin.activity.connection.AutoSwitchSettingActivity;
import com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures.HMQuickSettingsFragment;
import com.samsung.android.modenplugin.activity.fullsetting.displaysetting.HMFontListFragment;
import com.samsung.android.modenplugin.activity.notification.NotificationListActivity;
import com.samsung.android.modenplugin.activity.notification.NotificationManageFragment;
import com.samsung.android.modenplugin.activity.setting.HMAccountAndCloudActivity;
import com.samsung.android.modenplugin.activity.setting.HMGearStorage;
import com.samsung.android.modenplugin.activity.setting.HMVelveDexActivity;
import com.samsung.android.modenplugin.activity.setting.SATokenTestFragment;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.widgets.HMWidgetsLayout;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import hostmanager.HostManagerInterface3;

/** The remaining screens that the host opens by name: each shows its page for the connected watch. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    @Before
    public void setUp() throws Exception {
        // the phone has two apps whose notifications go to the watch from the start (mail and messages)
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        for (String app : new String[] {"com.google.android.gm", "com.google.android.apps.messaging"}) {
            ComponentName main = new ComponentName(app, app + ".Main");
            shadowOf(PluginHost.app().getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(PluginHost.app().getPackageManager()).addIntentFilterForActivity(main, launcher);
        }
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
    public void quickSettingsStayOpenWhenTheHostGoesBeforeAReload() {
        Activity screen = open(HMQuickSettingsFragment.class);
        // the watch reorders its quick settings, and the host goes away before the screen reloads them
        IUHostManager.getInstance().sendWearableRequestToApp(TestWatch.ADDRESS, 4007);
        HostManagerInterface.getInstance().disconnect(PluginHost.app());
        PluginHost.idle();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void localBackupAndHiddenScreensOpen() {
        open(HMBackupRestoreActivity.class);
        open(HMBackupRestoreCloudActivity.class);
        open(HMGearStorage.class);
        open(SATokenTestFragment.class);
    }

    @Test
    public void notificationsScreenCountsTheSelectedApps() {
        NSHostManager.getInstance().init(PluginHost.app());
        PluginHost.idle();
        Activity screen = open(NotificationListActivity.class);
        // the watch answers the capability request that the phone sent when it connected
        SAAgentV2 notifications = TestWatch.agent("com.samsung.android.providers.notification.sap.NotiSAPService");
        TestWatch.parserReady(notifications);
        SAStandInWatch.sendMessage(notifications, new byte[] {13, 2, 3, 1, 6, 40});
        assertTrue(TestWatch.await(() -> NotificationData.getInstance().getNotiCapabilities() != null));
        TestWatch.advance(3000);
        SettingDoubleTextItem manage = screen.findViewById(R.id.ManageLinear);
        TextView selected = manage.findViewById(R.id.subtext);
        assertTrue(TestWatch.await(() -> selected.getText().toString().equals(PluginHost.app().getString(R.string.pd_apps_selected, 2))));
    }

    @Test
    public void manageScreenSavesTheAppListOfTheWatchItShows() throws Exception {
        NSHostManager host = NSHostManager.getInstance();
        host.init(PluginHost.app());
        PluginHost.idle();
        // the screen is opened for the watch while another device is the current one
        HostManagerUtils.setCurrentDeviceID("11:22:33:44:55:66");
        ActivityController<HMSecondFragmentActivity> screen = Robolectric.buildActivity(HMSecondFragmentActivity.class,
                Navigator.getSecondLvlIntent(PluginHost.app(), NotificationManageFragment.class, intent -> intent.putExtra("deviceid", TestWatch.ADDRESS))).setup();
        PluginHost.idle();
        // the phone's side of the notification service, which notes the device whose list is saved
        Field service = NSHostManager.class.getDeclaredField("mNSHostManagerInterface");
        service.setAccessible(true);
        Object bound = service.get(host);
        List<Object> saved = new ArrayList<>();
        service.set(host, Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {HostManagerInterface3.class}, (proxy, method, args) -> {
            if (method.getName().equals("updateAppListAll")) {
                saved.add(args[0]);
            }
            try {
                return method.invoke(bound, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
        // select-all is turned off and on again (so the next test finds the watch's apps as they were)
        CompoundButton selectAll = screen.get().findViewById(R.id.switch_one);
        selectAll.toggle();
        selectAll.toggle();
        screen.pause();
        service.set(host, bound);
        assertEquals(Collections.singletonList(TestWatch.ADDRESS), saved);
    }

    @Test
    public void connectDialogSpinsUnderTheWatchPicture() {
        Activity screen = open(HMVelveDexActivity.class);
        new ConnectDialog(screen, "Galaxy Watch", "My watch", TestWatch.ADDRESS, new Handler()).createDialog();
        Dialog shown = ShadowDialog.getLatestDialog();
        ImageView watch = shown.findViewById(R.id.imageView_gear);
        ImageView spinner = shown.findViewById(R.id.imageView_progressbar);
        assertNotNull(watch.getBackground());
        assertNotNull(spinner.getAnimation());
    }
}
