package example;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.samsung.android.modenplugin.R;
import com.samsung.accessory.api.SAGenericAdapter;
import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAStandInWatch;
import com.samsung.android.uhm.framework.appregistry.BaseContentProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import messaging.MessageData.MessageBuilder;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, played under Robolectric: the application is created from the manifest, the
 * phone has the watch paired over Bluetooth and the accessory framework installed, the host asks the
 * plug-in to connect the watch (the stand-in watch answers the handshake), and then opens the
 * plug-in's screens the way the host does, with the watch's Bluetooth address. Each method prints
 * what the opened screen shows. Run: mvn -q test -Dtest=HostStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostStart {
    static final String PLUGIN = "com.samsung.android.modenplugin";
    static final String DEVICE_ID = SAStandInWatch.ADDRESS;

    /** A bound service of the plug-in's own package is created from its manifest entry. */
    @BeforeClass
    public static void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
        if (System.getenv("HOSTSTART_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out; // DEBUG
    }

    @AfterClass
    public static void done() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        phone(app);

        // First pairing: the host opens the setup wizard, which shows its first step and connects the watch.
        Intent wizardIntent = new Intent().setClassName(PLUGIN, PLUGIN + ".activity.HMLaunchActivity")
                .putExtra("deviceid", DEVICE_ID).putExtra("MODEL_NAME", "Galaxy Fit")
                .putExtra("classname", PLUGIN + ".activity.setupwizard.HMLaunchActivity");
        android.app.Activity wizard = Robolectric.buildActivity(activityClass(wizardIntent), wizardIntent).setup().get();
        idle(1);
        System.out.println("== " + wizard.getClass().getSimpleName() + " for " + DEVICE_ID);
        System.out.println("first step: " + wizard.getFragmentManager().findFragmentById(android.R.id.content)
                .getClass().getSimpleName() + " " + texts(wizard.getWindow().getDecorView()));
        answerHandshake(false);
        idle(25); // the pairing animation lasts 20 s at least
        System.out.println("then: " + texts(wizard.getWindow().getDecorView()));
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("next step: " + next.getComponent().getShortClassName());

        // The host opens the plug-in's root screen for the watch.
        Intent rootIntent = new Intent().setClassName(PLUGIN, PLUGIN + ".activity.HMRootActivity")
                .putExtra("deviceid", DEVICE_ID).putExtra("device_address", DEVICE_ID);
        android.app.Activity root = Robolectric.buildActivity(activityClass(rootIntent), rootIntent).setup().get();
        idle(5);
        System.out.println("== " + root.getClass().getSimpleName() + " for " + DEVICE_ID);
        View logo = root.findViewById(R.id.watch_logo_view);
        TextView title = root.findViewById(R.id.tvActionTitle);
        System.out.println("header: " + (logo.getVisibility() == View.VISIBLE
                ? "logo \"" + logo.getContentDescription() + "\"" : "\"" + title.getText() + "\""));
        View banner = root.findViewById(R.id.menu_connection_info);
        System.out.println("connection: " + (banner.isShown() ? "banner " + texts(banner) : "connected (no banner)"));
        TabLayout tabs = root.findViewById(R.id.tabLayout);
        List<String> tabTexts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TabLayout.Tab tab = tabs.getTabAt(i);
            tabTexts.add(tab.getText() + (tab.isSelected() ? " (selected)" : ""));
        }
        System.out.println("tabs: " + tabTexts);
        System.out.println("drawer devices: " + entries(root.findViewById(R.id.device_list)));
        System.out.println("drawer options: " + entries(root.findViewById(R.id.options_list)));

        // The host asks for one settings screen: the plug-in's root screen opens it in HMSecondFragmentActivity.
        app.sendBroadcast(new Intent("com.samsung.android.gearoplugin.ACTION_LAUNCH_SETTINGS_SUB_MENU")
                .setPackage(PLUGIN).putExtra("host_class_name", PLUGIN + ".activity.setting.HMVelveDexActivity"));
        idle(1);
        Intent again = started(app, ".activity.HMRootActivity");
        android.app.Activity root2 = Robolectric.buildActivity(activityClass(again), again).setup().get();
        idle(1);
        Intent settingsIntent = started(app, ".activity.HMSecondFragmentActivity");
        android.app.Activity settings = Robolectric.buildActivity(activityClass(settingsIntent), settingsIntent).setup().get();
        idle(5);
        System.out.println("== " + settings.getClass().getSimpleName() + " with class " + settingsIntent.getStringExtra("class"));
        System.out.println("shows: " + texts(settings.getWindow().getDecorView()));
    }

    /**
     * The phone: Bluetooth on with the watch paired, the accessory framework and the host app (its
     * registry of devices and plug-ins) installed.
     */
    static void phone(Application app) {
        Robolectric.setupContentProvider(BaseContentProvider.class, BaseContentProvider.AUTHORITY);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bt).setEnabled(true);
        BluetoothDevice watch = bt.getRemoteDevice(DEVICE_ID);
        shadowOf(watch).setName("Galaxy Fit (0001)");
        shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(bt).setBondedDevices(new HashSet<>(Collections.singleton(watch)));
        PackageInfo framework = new PackageInfo();
        framework.packageName = "com.samsung.accessory";
        framework.applicationInfo = new ApplicationInfo();
        framework.applicationInfo.packageName = framework.packageName;
        shadowOf(app.getPackageManager()).installPackage(framework);
        // the plug-in's connection manager retries until it finds the framework
        waitFor(() -> SAGenericAdapter.getInstance(app).isAccessoryCallbackSet());
    }

    /** The host's connect request; the watch answers the phone's handshake (set up before, or new). */
    static void connectWatch(Application app, boolean setUp) {
        app.sendBroadcast(new Intent("com.samsung.android.watchmanager.ACTION_HM_REQUEST_CONNECT")
                .setPackage(PLUGIN).putExtra("device_address", DEVICE_ID));
        answerHandshake(setUp);
    }

    /** The watch answers the phone's three handshake requests: watch info, device status, init settings. */
    static void answerHandshake(boolean setUp) {
        String oobeClass = "com.samsung.android.providers.oobe.OOBESapServiceAgent";
        waitFor(() -> SAStandInWatch.getAgent(oobeClass) != null);
        SAAgentV2 oobe = SAStandInWatch.getAgent(oobeClass);
        byte[][] answers = {
                new MessageBuilder().setMessageId((byte) 1)
                        .addBytesParam((byte) 1, "R370XXU0ASDP".getBytes()) // software version
                        .addStringParam((byte) 2, "Galaxy Fit") // model name
                        .addBytesParam((byte) 3, "SM-R370".getBytes()) // model number
                        .addBooleanParam((byte) 4, setUp) // set up before
                        .addBytesParam((byte) 5, "R37A0000001".getBytes()).build().getPacket(), // serial number
                new MessageBuilder().setMessageId((byte) 2) // features: alarm, settings, quick reply, find my phone
                        .addBooleanParam((byte) 1, true).addBooleanParam((byte) 2, true)
                        .addBooleanParam((byte) 3, true).addBooleanParam((byte) 4, true)
                        .addBooleanParam((byte) 5, false).addBooleanParam((byte) 6, false)
                        .addBooleanParam((byte) 7, false).build().getPacket(),
                new MessageBuilder().setMessageId((byte) 3) // battery level, not charging, locale
                        .addByteParam((byte) 1, (byte) 5).addByteParam((byte) 2, (byte) 0)
                        .addBooleanParam((byte) 3, true).addShortParam((byte) 4, (short) 1).build().getPacket()};
        for (byte[] answer : answers) {
            List<byte[]> asked = new ArrayList<>();
            waitFor(() -> asked.addAll(SAStandInWatch.takeMessages(oobe)));
            SAStandInWatch.sendMessage(oobe, answer);
        }
        idle(1);
    }

    /** The next activity that the plug-in started of the given class (other starts, such as permission requests, are skipped). */
    static Intent started(Application app, String shortClassName) {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getShortClassName().equals(shortClassName)) {
                return intent;
            }
        }
        throw new AssertionError(shortClassName + " was not started");
    }

    @SuppressWarnings("unchecked")
    static Class<? extends android.app.Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends android.app.Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run for the given seconds of simulated time. */
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Lets the clock run in steps of 100 ms, the main looper and the plug-in's worker threads with
     * it, until the condition holds (10 s at most).
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The entries of a list, each as the texts its row shows. */
    static List<String> entries(ListView list) {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            entries.add(String.join(" / ", texts(row)));
        }
        return entries;
    }

    /** The non-empty texts that a view and its shown children hold, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
