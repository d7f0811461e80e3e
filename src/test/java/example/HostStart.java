package example;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMLaunchActivity;
import com.samsung.android.modenplugin.activity.HMRootActivity;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.HostSide;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part, under Robolectric: the application is created from the manifest; the phone has
 * the watch paired, the accessory framework and the host app (its device registry) installed. The
 * host opens the setup wizard for the watch (first pairing), then the root screen for the
 * watch's Bluetooth address, then asks for a settings screen; the stand-in watch answers the
 * phone's handshake. At the end it prints what each screen showed.
 * Run: mvn -q test -Dtest=HostStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostStart {
    private final List<String> report = new ArrayList<>();

    /** The plug-in binds its own host-manager service: Robolectric creates it from the manifest entry. */
    @BeforeClass
    public static void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void done() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        HostSide.phone(app);
        String watch = HostSide.WATCH;

        // First pairing with this phone (the watch was set up before): the setup wizard shows its
        // first step, connects the watch, and hands over to the root screen.
        Activity wizard = Robolectric.buildActivity(HMLaunchActivity.class, HostSide.wizardIntent(app)).setup().get();
        HostSide.idle(1);
        report.add("== HMLaunchActivity, deviceid " + watch);
        report.add("first step: " + wizard.getFragmentManager().findFragmentById(android.R.id.content)
                .getClass().getSimpleName() + " " + HostSide.texts(wizard.getWindow().getDecorView()));
        HostSide.answerHandshake(true);
        HostSide.idle(25); // the pairing animation lasts 20 s at least
        report.add("once connected: " + HostSide.texts(wizard.getWindow().getDecorView()) + ", next step "
                + HostSide.started(app, HMRootActivity.class).getComponent().getShortClassName());

        // The host opens the root screen for the watch.
        Intent rootIntent = new Intent(app, HMRootActivity.class).putExtra("deviceid", watch).putExtra("device_address", watch);
        Activity root = Robolectric.buildActivity(HMRootActivity.class, rootIntent).setup().get();
        HostSide.idle(5);
        report.add("== HMRootActivity, deviceid " + watch);
        View logo = root.findViewById(R.id.watch_logo_view);
        report.add("header: " + (logo.isShown() ? "logo \"" + logo.getContentDescription() + "\""
                : HostSide.texts(root.findViewById(R.id.tvActionTitle))));
        View banner = root.findViewById(R.id.menu_connection_info);
        report.add("connection: " + (banner.isShown() ? "banner " + HostSide.texts(banner) : "connected (no banner)"));
        TabLayout tabs = root.findViewById(R.id.tabLayout);
        List<String> tabTexts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabTexts.add(tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? " (selected)" : ""));
        }
        report.add("tabs: " + tabTexts);
        report.add("drawer, devices: " + entries(root.findViewById(R.id.device_list)));
        report.add("drawer, options: " + entries(root.findViewById(R.id.options_list)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            report.add("dialog on top: " + HostSide.texts(dialog.getWindow().getDecorView()));
        }

        // The host asks for one settings screen; the root screen opens it in HMSecondFragmentActivity.
        app.sendBroadcast(new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_SETTINGS_SUB_MENU")
                .setPackage(app.getPackageName())
                .putExtra("host_class_name", app.getPackageName() + ".activity.setting.HMVelveDexActivity"));
        HostSide.idle(1);
        Robolectric.buildActivity(HMRootActivity.class, HostSide.started(app, HMRootActivity.class)).setup();
        HostSide.idle(1);
        Intent settingsIntent = HostSide.started(app, HMSecondFragmentActivity.class);
        Activity settings = Robolectric.buildActivity(HMSecondFragmentActivity.class, settingsIntent).setup().get();
        HostSide.idle(5);
        report.add("== HMSecondFragmentActivity, class " + settingsIntent.getStringExtra("class"));
        report.add("shows: " + HostSide.texts(settings.getWindow().getDecorView()));

        System.out.println("\n---- what the plug-in showed ----\n" + String.join("\n", report));
    }

    /** The entries of a list, each as the texts its row shows. */
    private static List<String> entries(ListView list) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            entries.add(String.join(" / ", HostSide.texts(list.getAdapter().getView(i, null, list))));
        }
        return entries;
    }
}
