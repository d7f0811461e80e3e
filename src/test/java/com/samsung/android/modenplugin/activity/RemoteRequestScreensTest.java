package com.samsung.android.modenplugin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.samsung.android.modenplugin.PluginHost;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.HMNumberSettingActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screens that other apps open in the plug-in: a remote app launch, the uninstall prompt, the number setting. */
@RunWith(RobolectricTestRunner.class)
public class RemoteRequestScreensTest {
    private final Application app = PluginHost.app();

    @After
    public void tearDown() {
        PluginHost.unbind();
    }

    private void install(String pkg, String exportedActivity) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (exportedActivity != null) {
            ActivityInfo activity = new ActivityInfo();
            activity.packageName = pkg;
            activity.name = exportedActivity;
            activity.exported = true;
            shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        }
    }

    @Test
    public void remoteLaunchOpensTheNamedExportedActivityWithTheWatchsData() {
        PluginHost.bind();
        install("com.example.companion", "com.example.companion.Main");
        Intent request = new Intent().putExtra("device_id", "AA:BB").putExtra("host_package_name", "com.example.companion")
                .putExtra("host_class_name", "com.example.companion.Main").putExtra("remote_app_id", "watchapp")
                .putExtra("extra_data", "payload");
        Activity screen = Robolectric.buildActivity(CommonSendingIntentActivity.class, request).setup().get();
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.companion", "com.example.companion.Main"), launched.getComponent());
        assertEquals("watchapp", launched.getStringExtra("remote_app_id"));
        assertEquals("payload", launched.getStringExtra("remote_extra_data"));
        assertTrue(screen.isFinishing());

        screen = Robolectric.buildActivity(CommonSendingIntentActivity.class,
                new Intent(request).putExtra("host_class_name", "com.example.companion.Hidden")).setup().get();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void remoteLaunchWithoutAClassNameIsRefused() {
        PluginHost.bind();
        install("com.example.companion", "com.example.companion.Main");
        Intent request = new Intent().putExtra("device_id", "AA:BB").putExtra("host_package_name", "com.example.companion")
                .putExtra("remote_app_id", "watchapp");
        Activity screen = Robolectric.buildActivity(CommonSendingIntentActivity.class, request).setup().get();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void uninstallPromptRemovesTheOldPluginsOneAfterAnother() {
        install("com.samsung.accessory.callprovider", null);
        Activity screen = Robolectric.buildActivity(TUHMUinstallActivity.class).setup().get();
        screen.findViewById(R.id.btn_ok).performClick();
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.samsung.accessory.callprovider", delete.getDataString());
        assertTrue(screen.isFinishing());

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.samsung.accessory.callprovider")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("package:" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void uninstallPromptStopsWaitingOnceOnlyThePluginItselfIsLeft() {
        install("com.samsung.accessory.callprovider", null);
        Robolectric.buildActivity(TUHMUinstallActivity.class).setup().get().findViewById(R.id.btn_ok).performClick();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.samsung.accessory.callprovider")));
        // the user then cancels the plug-in's own uninstall: no two-minute wait may fire afterwards
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
    }

    @Test
    public void numberSettingNeedsANumberBeforeOk() {
        Activity screen = Robolectric.buildActivity(HMNumberSettingActivity.class).setup().get();
        EditText number = screen.findViewById(R.id.getGearNumber);
        number.setText("");
        assertFalse(screen.findViewById(R.id.next_button_layout).isEnabled());
        number.setText("01012345678");
        assertTrue(screen.findViewById(R.id.next_button_layout).isEnabled());
        screen.findViewById(R.id.next_button_layout).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void remoteLaunchClosedBeforeTheHostManagerAnswersLaunchesNothing() {
        System.setProperty("robolectric.bindRealServices", "true");
        com.samsung.android.modenplugin.HostManagerInterface.getInstance().disconnect(app);   // the screen binds it
        install("com.example.companion", "com.example.companion.Main");
        Intent request = new Intent().putExtra("device_id", "AA:BB").putExtra("host_package_name", "com.example.companion")
                .putExtra("host_class_name", "com.example.companion.Main").putExtra("remote_app_id", "watchapp");
        var screen = Robolectric.buildActivity(CommonSendingIntentActivity.class, request).setup();
        shadowOf(Looper.getMainLooper()).idle();   // bound: the launch waits for the connected callbacks
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
