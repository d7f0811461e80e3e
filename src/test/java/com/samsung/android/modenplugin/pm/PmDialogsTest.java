package com.samsung.android.modenplugin.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.UnknownSourceInstallDialog;
import com.samsung.android.modenplugin.pm.activity.CompanionAppsInstallNotiActivity;
import com.samsung.android.modenplugin.pm.activity.DisabledSamsungAppsActivity;
import com.samsung.android.modenplugin.pm.activity.ForceWifiDirectInstallDialog;
import com.samsung.android.modenplugin.pm.activity.InstallMarketAppNoticeActivity;
import com.samsung.android.modenplugin.pm.activity.MasterAppDialogActivity;
import com.samsung.android.modenplugin.pm.activity.PMErrorNotiActivity;
import com.samsung.android.modenplugin.receiver.MasterAppNotiReceiver;
import com.samsung.android.modenplugin.receiver.PMErrorNotiReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.dialog.CustomDialog;

/** The package manager's popups: the host's broadcast opens a dialog screen whose answer goes back by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class PmDialogsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent deliver(Intent broadcast) {
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private Intent lastBroadcast(String action) {
        Intent last = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) last = i;
        }
        return last;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unknownSourceAlertAnswersTheHostForInstallablePackagesOnly() {
        String show = "com.samsung.android.gearoplugin.SHOW_UNKNOWN_SOURCE_ALERT";
        Intent started = deliver(new Intent(show).putExtra("h_packageName", app.getPackageName()).putExtra("deviceID", "AA:BB"));
        UnknownSourceInstallDialog dialog = open(UnknownSourceInstallDialog.class, started);
        assertTrue(((TextView) dialog.findViewById(R.id.contentPmView)).getText().length() > 0);
        dialog.findViewById(R.id.btn_pm_ok).performClick();
        Intent answer = lastBroadcast("com.samsung.android.hostmanager.UNKNOWN_SOURCE_RESULT");
        assertEquals(1, answer.getIntExtra("result", 0));
        assertEquals(app.getPackageName(), answer.getStringExtra("h_packageName"));
        assertEquals("AA:BB", answer.getStringExtra("deviceID"));
        assertTrue(dialog.isFinishing());

        dialog = open(UnknownSourceInstallDialog.class, deliver(new Intent(show)
                .putExtra("h_packageName", app.getPackageName()).putExtra("isVulnerableApp", true)));
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.btn_pm_cancel).getVisibility());
        dialog.findViewById(R.id.btn_pm_ok).performClick();
        assertEquals(3, lastBroadcast("com.samsung.android.hostmanager.UNKNOWN_SOURCE_RESULT").getIntExtra("result", 0));

        PackageInfo manager = new PackageInfo();
        manager.packageName = "com.example.wearplugin";
        manager.sharedUserId = "com.samsung.accessory.wmanager";
        shadowOf(app.getPackageManager()).installPackage(manager);
        assertNull(deliver(new Intent(show).putExtra("h_packageName", "com.example.wearplugin")));
        assertNull(deliver(new Intent(show).putExtra("h_packageName", "com.example.notinstalled")));
    }

    @Test
    public void wifiDirectInstallDialogAnswersYesOrNo() {
        Intent started = deliver(new Intent("com.samsung.android.gearoplugin.SHOW_FORCE_WIFI_DIRECT_INSTALL_DIALOG")
                .putExtra("consumer_package_name", "com.example.app").putExtra("force_wifi_install_deviceId", "AA:BB").putExtra("from", 4));
        ForceWifiDirectInstallDialog dialog = open(ForceWifiDirectInstallDialog.class, started);
        dialog.findViewById(R.id.btn_pm_install).performClick();
        Intent answer = lastBroadcast("com.samsung.android.hostmanager.FORCE_WIFI_DIRECT_INSTALL_RESULT");
        assertEquals(1, answer.getIntExtra("result", 0));
        assertEquals(4, answer.getIntExtra("from", 0));
        assertEquals("com.example.app", answer.getStringExtra("consumer_package_name"));

        Robolectric.buildActivity(ForceWifiDirectInstallDialog.class, started).setup().get().onBackPressed();
        assertEquals(2, lastBroadcast("com.samsung.android.hostmanager.FORCE_WIFI_DIRECT_INSTALL_RESULT").getIntExtra("result", 0));
    }

    @Test
    public void blockedCompanionInstallOffersSecuritySettingsAndReportsBack() {
        Intent started = deliver(new Intent("com.samsung.android.gearOplugin.nomarketapp_exists_device")
                .putExtra("filePath", "/sdcard/app.apk").putExtra("packageName", "com.example.app").putExtra("appName", "Example"));
        open(CompanionAppsInstallNotiActivity.class, started);
        Dialog popup = ShadowDialog.getLatestDialog();
        click(popup, R.id.ok_btn);
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        CompanionAppsInstallNotiActivity screen = open(CompanionAppsInstallNotiActivity.class, started);
        click(ShadowDialog.getLatestDialog(), R.id.cancel_btn);
        Intent answer = lastBroadcast("com.samsung.android.gearOplugin.nomarketapp_exists_device_result");
        assertEquals("/sdcard/app.apk", answer.getStringExtra("filePath"));
        assertEquals("Example", answer.getStringExtra("appName"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noMarketAppNoticeClosesWithItsDialog() {
        InstallMarketAppNoticeActivity screen = open(InstallMarketAppNoticeActivity.class,
                deliver(new Intent("com.samsung.android.gearOplugin.nomarketapp_exists")));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.nomarketapp_notice), ((TextView) popup.findViewById(R.id.textView_message)).getText().toString());
        click(popup, R.id.ok_btn);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void disabledStoreNoticeOffersTheAppSettings() {
        DisabledSamsungAppsActivity screen = Robolectric.buildActivity(DisabledSamsungAppsActivity.class).setup().get();
        click(ShadowDialog.getLatestDialog(), R.id.ok_btn);
        assertEquals(Settings.ACTION_APPLICATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void masterAppPopupOpensTheAppsLink() {
        Intent started = deliver(new Intent("com.example.NEED_MASTER_APP")
                .setComponent(new ComponentName(app, MasterAppNotiReceiver.class))
                .putExtra("master_app_name", "Example").putExtra("master_app_deeplink", "example://open"));
        assertEquals("com.example.NEED_MASTER_APP", started.getAction());
        open(MasterAppDialogActivity.class, started);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) popup.findViewById(R.id.textView_message)).getText().toString().contains("Example"));
        click(popup, R.id.ok_btn);
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("example://open"), link.getData());
    }

    @Test
    public void packageManagerErrorShowsItsAlert() {
        Intent started = deliver(new Intent("com.example.PM_ERROR").setComponent(new ComponentName(app, PMErrorNotiReceiver.class)));
        PMErrorNotiActivity screen = open(PMErrorNotiActivity.class, started);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.title_dialog_pm_error), ((TextView) popup.findViewById(R.id.textView_popuptitle)).getText().toString());
        click(popup, R.id.ok_btn);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void membersRequestOpensTheFeedbackPage() {
        Intent started = deliver(new Intent("com.samsung.android.gearmanager.startsamsungmembers").putExtra("feedbackType", ""));
        assertNotNull(started);
        assertEquals(Uri.parse("voc://view/contactUs?actionType=sendFeedback"), started.getData());
        assertEquals("error", started.getStringExtra("feedbackType"));
    }

    @Test
    public void singleSelectDialogReportsThePickedRow() {
        Activity owner = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> picked = new ArrayList<>();
        CustomDialog dialog = new CustomDialog(owner, 7);
        dialog.setItemSelectHandler(new Handler(Looper.getMainLooper(), m -> picked.add(m.what)));
        dialog.show();
        ListView list = dialog.findViewById(R.id.listview_single_select);
        list.setAdapter(new ArrayAdapter<>(owner, R.layout.item_single_select, R.id.single_select_item_title, new String[] {"A", "B"}));
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(1), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of(1), picked);
    }
}
