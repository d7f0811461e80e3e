package com.samsung.android.modenplugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.Navigator;

import com.samsung.android.hostmanager.TestWatch;
import com.samsung.android.hostmanager.setting.SettingManager;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The plug-in's side of the host: its HostManagerInterface bound, as the plug-in process binds it,
 * to the host-manager service that the manifest declares, and the watch connected through the
 * stand-in accessory link.
 */
public final class PluginHost {
    private PluginHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Binds the host-manager client to this test's service (an earlier test may have left it bound). */
    public static HostManagerInterface bind() {
        System.setProperty("robolectric.bindRealServices", "true");
        HostManagerInterface host = HostManagerInterface.getInstance();
        host.disconnect(app());
        host.init(app());
        idle();
        return host;
    }

    /** Disconnects the watch (if connected) and drops the binding of bind(), so that later tests start anew. */
    public static void unbind() {
        TestWatch.disconnect();
        HostManagerInterface.getInstance().disconnect(app());
        HostManagerUtils.setCurrentDeviceID(null);
        System.clearProperty("robolectric.bindRealServices");
    }

    /** bind(), then the watch connects and answers the first-connection handshake; it becomes the current device. */
    public static String connectWatch() {
        bind();
        if (!TestWatch.connectAndHandshake()) {
            throw new AssertionError("the watch did not connect");
        }
        HostManagerUtils.setCurrentDeviceID(TestWatch.ADDRESS);
        return TestWatch.ADDRESS;
    }

    /**
     * A settings screen as the program opens it: Navigator's intent for HMSecondFragmentActivity
     * (or the AppCompat host) with the fragment's class, built and shown.
     */
    public static <T extends Activity> T open(Class<T> host, Intent intent) {
        T screen = Robolectric.buildActivity(host, intent).setup().get();
        idle();
        return screen;
    }

    public static Activity openScreen(Class<?> fragment, Navigator.IntentHandler extras) {
        return open(HMSecondFragmentActivity.class, Navigator.getSecondLvlIntent(app(), fragment, extras));
    }

    /** connectWatch(), then the host writes the watch's settings files as the first full sync does. */
    public static String connectWatchWithSettings() {
        String watch = connectWatch();
        if (!SettingManager.getInstance().createSettingsXmlWithDefaultValues()) {
            throw new AssertionError("no settings files");
        }
        return watch;
    }
}
